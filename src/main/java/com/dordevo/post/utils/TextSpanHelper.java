/*
 * Builds a Spannable from text through TextEmojiParser; the shorter overloads fill in mSize -1 and
 * then mCheckExpand 0.
 */
package com.dordevo.post.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import emoji.TextEmojiParser;

public class TextSpanHelper
{
	public static Spannable createSpannable(Context context, String content){
		return createSpannableWithSize(context, content, -1);
	}

	public static Spannable createSpannableWithSize(Context context, String content, int mSize){
		return createSpannableWithFlags(context, content, mSize, 0);
	}

	public static Spannable createSpannableWithFlags(Context context, String content, int mSize, int mCheckExpand){
		// Null or empty content returns an empty SpannableString without calling the parser.
		if (TextUtils.isEmpty(content))
			return new SpannableString("");
		return TextEmojiParser.buildSpannableFromString(context, content, mSize, mCheckExpand);
	}
}
