package com.melmelin.xsj_users.unit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A shared instance. Each listener keeps the views and limit it was set up with.
 */
public class EditWatcher {
    private EditText editText;
    private TextView textView;
    private int num;
    private static EditWatcher editWatcher;
    public static synchronized EditWatcher getInstance()//获取实例对象
    {
        if(editWatcher == null)
        {
            editWatcher = new EditWatcher();
        }
        return editWatcher;
    }

    public void setWatcher(EditText editText, final TextView textView, final int num) {
        this.textView = textView;
        this.editText = editText;
        this.num = num;
        textView.setText("0/" + num);
        eventWatcher(editText, textView, num);
        this.textView = null;
        this.editText = null;
    }

    private void eventWatcher(final EditText editText, final TextView textView, final int num) {
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本  
            private int selectionStart;//光标开始位置  
            private int selectionEnd;//光标结束位置  
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left, e.g. a limit of 10 with 3 typed shows "7/10".
                textView.setText(String.valueOf(num - s.length()) + "/" + num);
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Over the limit, removes the character before the cursor and puts the cursor where
                // that character was. setText fires this watcher again.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    editText.setText(s);
                    editText.setSelection(tempSelection);//设置光标  
                }
            }
        });

    }
}
