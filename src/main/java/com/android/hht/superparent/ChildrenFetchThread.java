/*
 * Fetches the children of activity.uid on a worker thread and turns each JSON entry into a
 * ClassInfo appended to activity.list. It then reports to LoginHandler with message 0 on success
 * and message 1 with an error text otherwise. The list must already exist, which getBabyInfo
 * ensures by creating it just before starting this thread.
 */
package com.android.hht.superparent;

import android.os.Message;

import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ChildrenFetchThread extends Thread {
    final LoginActivity activity;

    ChildrenFetchThread(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void run() {
        JSONObject childrenJson = HttpDao.getChildren(activity.uid);
        // When returnResult reports failure, the text from returnMessage is forwarded as message 1
        // and shown as a toast.
        if(HttpHelper.returnResult(childrenJson)) {
            try {
                JSONArray dataArray = (JSONArray)childrenJson.get("data");
                for(int i = 0; i < dataArray.length(); i++) {
                    JSONObject child = (JSONObject)dataArray.get(i);
                    activity.childUid     = child.getString("uid");
                    String sName          = child.getString("s_name");
                    String creditId       = child.getString("creditid");
                    String nfcKey         = child.getString("nfckey");
                    String childGender    = child.getString("gender");
                    activity.child_realname = child.getString("realname");
                    String className      = child.getString("class_name");
                    // Only avatar uses optString, so a missing avatar key becomes an empty string.
                    // Every other field uses getString, which throws for a missing key and sends
                    // the whole fetch to the catch below.
                    String childAvatar    = child.optString("avatar");
                    activity.class_id       = child.getString("class_id");
                    String childToken     = child.getString("usertoken");

                    ClassInfo classinfo = new ClassInfo();// 创建实体类
                    classinfo.setAvatar(childAvatar);
                    classinfo.setClass_name(className);
                    classinfo.setCreditid(creditId);
                    classinfo.setGender(childGender);
                    classinfo.setNfckey(nfcKey);
                    classinfo.setClass_id(activity.class_id);
                    classinfo.setRealname(activity.child_realname);
                    classinfo.setS_name(sName);
                    classinfo.setUid(activity.childUid);
                    classinfo.setUsertoken(childToken);// 插入数据
                    activity.list.add(classinfo);
                }

                String msg = HttpHelper.returnMessage(childrenJson);
                Message message = new Message();
                message.what = 0;
                // LoginHandler does not read msg in case 0; it routes only on whether any child
                // was added to activity.list.
                message.obj = msg;
                activity.handler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or cast error reports the fixed network-failure string instead of the
                // server text, and entries added before the error stay in the list.
                Message errorMessage = new Message();
                errorMessage.what = 1;
                errorMessage.obj = activity.getString(R.string.plae_tip_net_requestno);
                activity.handler.sendMessage(errorMessage);
            }
        } else {
            String errorMsg   = HttpHelper.returnMessage(childrenJson);
            Message errorMessage = new Message();
            errorMessage.what = 1;
            errorMessage.obj = errorMsg;
            activity.handler.sendMessage(errorMessage);
        }
    }
}
