package com.melmelin.xsj_users.unitview;

/**
 * A row of buttons. The host is told which button was tapped by its position.
 */
public class ManyButtonSelector {

    public interface setOnButtonsClickListener {
        /**
         * @param position 被点击按钮的位置，从0开始
         */
        void buttonsCLick(int position);
    }
}
