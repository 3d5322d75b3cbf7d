package com.fenneza.traffic.surface.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 *最长输入文字监听器
 */
public final class MaxLengthWatcher implements TextWatcher{
	// 输入的最大长度
	private int				maxLength		= 0;
	// 输入内容
	private EditText			editText		= null;

	
	public MaxLengthWatcher(EditText editText){
		// The limit is always 11 characters.
		this.maxLength = 11;
		this.editText = editText;
	}

	public void afterTextChanged(Editable arg0){
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after){
	}

	public void onTextChanged(CharSequence s, int start, int before, int count){
		// 得到新输入的内容
		String content = editText.getText().toString();
		int length = content.length();
		if (length > maxLength){
			// 保留光标的位置
			int lastSelection = Selection.getSelectionEnd(editText.getText());
			// 重置新输入的内容,只留下最大的字符数
			content = content.substring(0, maxLength);
			// setText fires this watcher again. The text now holds at most 11 characters, so the
			// nested call changes nothing. A cursor at 13 is clamped to 11.
			editText.setText(content);
			Editable editable = editText.getText();
			// 重新赋予光标的位置
			int newLen = editable.length();
			// 此句的含义为:

			/*
			 * Set the selection(s) on the given Spannable. But first does a
			 * validation on the arguments. That means start and stop should be
			 * valid values and normalized according to the ordering. No value
			 * can be negative, otherwise this call does nothing.
			 */
			Selection.setSelection(editable, lastSelection > newLen ? newLen
					: lastSelection);

		}
	}
}
