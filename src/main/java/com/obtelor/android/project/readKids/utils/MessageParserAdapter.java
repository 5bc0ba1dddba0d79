/*
 * Turns chat message text into styled text, in which web URLs become clickable MyURLSpan ranges
 * and emoji codes written as "[name]" are overlaid with drawable images. The constructor loads the
 * emoji names from R.array.emoji_array and compiles them into one alternation pattern, which
 * replace uses to find codes and attach ImageSpans. handleText runs the link step first and then
 * the emoji step.
 */
package com.obtelor.android.project.readKids.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.obtelor.android.project.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息解析适配器，可以自定义表情包，需要自己写对应的表情包的drawable， id
 */
public class MessageParserAdapter {

	private Context context;
	private Pattern mPattern;
	private List<String> emojiTexts;

	public MessageParserAdapter(Context context) {
		this.context = context;
		emojiTexts = new ArrayList<String>();
		emojiTexts.addAll(Arrays.asList(context.getResources().getStringArray(R.array.emoji_array)));
		mPattern = buildPattern();
	}

	private Pattern buildPattern() {
		// Example: names "smile" and "cry" yield (\Q[smile]\E|\Q[cry]\E), where quoting keeps the
		// brackets literal. With an empty array the '(' itself is replaced, leaving ")", which
		// Pattern.compile rejects.
		StringBuilder patternString = new StringBuilder(emojiTexts.size() * 3);

		patternString.append('(');
		for (String s : emojiTexts) {
			patternString.append(Pattern.quote("[" + s + "]"));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	/**
	 * Spanning表情图片.
	 * 
	 * @param text
	 *            要替换表情的文本
	 */
	public CharSequence replace(CharSequence text) {
		CharSequence sTxt;
		if (TextUtils.isEmpty(text)) {
			sTxt = "";
		} else {
			// Copying into a SpannableStringBuilder keeps spans already on the text, such as the
			// link spans added by handleText.
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			sTxt = builder;
			Matcher matcher = mPattern.matcher(text);
			int imagePx = ImageUtil.dip2px(8);
			while (matcher.find()) {
				String str = matcher.group();
				// Strips the brackets, so "[smile]" becomes "smile", which must exist as a
				// drawable name in the app package. Otherwise getIdentifier returns 0 and
				// getDrawable throws.
				String sourcesID = str.substring(1, str.length() - 1);
				int id = context.getResources().getIdentifier(sourcesID, "drawable", context.getPackageName());
				Drawable d = context.getResources().getDrawable(id);
				// Shrinks the image by the ImageUtil.dip2px(8) value in both width and height,
				// anchored at the top-left corner.
				d.setBounds(0, 0, d.getIntrinsicWidth() - imagePx, d.getIntrinsicHeight() - imagePx);
				builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return sTxt;
	}
	
	/**
	 * 识别超链接，并转化成可点击的链接
	 * @param txt
	 * @return
	 */
	public SpannableString addHighLightLinks(CharSequence txt) {
		SpannableString value = SpannableString.valueOf(txt);
		Linkify.addLinks(value, Linkify.WEB_URLS);
		URLSpan[] urlSpans = value.getSpans(0, value.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			MyURLSpan weiboSpan = new MyURLSpan(urlSpan.getURL());
			int start = value.getSpanStart(urlSpan);
			int end = value.getSpanEnd(urlSpan);
			// Each URLSpan, including any already on the input, is swapped for a MyURLSpan over
			// the same range.
			value.removeSpan(urlSpan);
			value.setSpan(weiboSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return value;
	}
	
	
	
	public CharSequence handleText(String txt) {
		CharSequence value;
		// Null or empty input yields null here, whereas replace on its own yields an empty string.
		if(TextUtils.isEmpty(txt)) {
			value = null;
		}else {
			value = addHighLightLinks(txt);
			value = replace(value);
			
		}
		return value;
	}
	
}
