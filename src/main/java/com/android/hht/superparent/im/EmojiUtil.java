/*
 * Maps emoji names such as "[微笑]" to drawable ids in one shared instance and turns those names in
 * chat text into images. getEmojiNames supplies the picker with every name in insertion order,
 * followed by a delete marker. getSpannable scans the text for bracketed tokens and replaces only
 * the tokens found in the map.
 */
package com.android.hht.superparent.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.android.hht.superparent.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：名字（聊天文字里的 "[微笑]" 等）→ 图片资源 id，并把文字里的表情名换成图片。
 */
public class EmojiUtil {

	private static final EmojiUtil sInstance = new EmojiUtil();

	/**
	 * Matches a bracketed run with no brackets inside it, so in "[[赞]" the match is "[赞]".
	 */
	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	/**
	 * A LinkedHashMap keeps put order, and that is the order getEmojiNames returns.
	 */
	public Map<String, Integer> mEmojis = new LinkedHashMap<String, Integer>();

	private EmojiUtil() {
		mEmojis.put("[微笑]", R.drawable.emoji_001);
		mEmojis.put("[大笑]", R.drawable.emoji_002);
		mEmojis.put("[难过]", R.drawable.emoji_003);
		mEmojis.put("[生气]", R.drawable.emoji_004);
		mEmojis.put("[惊讶]", R.drawable.emoji_005);
		mEmojis.put("[赞]", R.drawable.emoji_006);
		mEmojis.put("[鲜花]", R.drawable.emoji_007);
		mEmojis.put("[爱心]", R.drawable.emoji_008);
	}

	public static EmojiUtil getInstace() {
		return sInstance;
	}

	/** 表情面板的内容：全部表情名，最后是删除键 */
	public List<String> getEmojiNames() {
		List<String> names = new ArrayList<String>(mEmojis.keySet());
		names.add("EMOJI_DELETE_NAME");
		return names;
	}

	/** 文字里的已知表情名显示成图片 */
	public SpannableString getSpannable(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = EMOJI_PATTERN.matcher(text);
		// Converts 20dp to pixels; at density 2.0 each emoji is drawn at 40x40 px.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		while (matcher.find()) {
			Integer resId = mEmojis.get(matcher.group());
			// Bracketed text that is not in the map, such as "[abc]", stays as plain text.
			if (resId != null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
