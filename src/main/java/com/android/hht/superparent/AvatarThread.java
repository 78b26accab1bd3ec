/*
 * Downloads the image at activity.avatar on a worker thread, rounds its corners and posts the
 * bitmap to LoginHandler as message 3. If the download throws an IOException, only the stack trace
 * is printed and no message is posted.
 */
package com.android.hht.superparent;

import android.graphics.Bitmap;
import android.os.Message;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.g.CommonUtils;

import java.io.IOException;

class AvatarThread extends Thread {
    final LoginActivity activity;

    AvatarThread(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = HttpDao.downloadImage(activity.avatar);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 以较短边的一半作为圆角半径
            int shortSide;
            // A radius of half the shorter side makes the short edges fully round; for example, a
            // 120 by 80 image gives shortSide 80 and a radius of 40.
            if(width >= height)
                shortSide = height;
            else
                shortSide = width;
            Bitmap roundAvatar = CommonUtils.toRoundCorner(bitmap, shortSide / 2);
          
            Message message = new Message();
            message.what = 3;
            message.obj = roundAvatar;
            activity.handler.sendMessage(message);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
