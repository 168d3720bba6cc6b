/*
 * Connects ServerAddCultureSendMessageActivity to its layout. bind finds the message list, the
 * text input and the input container by id and stores each one in the matching activity field,
 * then wires the send button to sendMessage. Each lookup is required, so a layout missing one of
 * these ids fails in bind with a message that names the field. unbind clears the three fields.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;

public class ServerAddCultureSendMessageActivity$$ViewBinder<T extends ServerAddCultureSendMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_send_message, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_send_message, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_server_culture_edit, "field 'etText'");
    target.etText = finder.castView(view, R.id.tv_server_culture_edit, "field 'etText'");
    view = finder.findRequiredView(source, R.id.input_container, "field 'layoutChat'");
    target.layoutChat = finder.castView(view, R.id.input_container, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.bt_server_culture_send, "method 'sendMessage'");
    // The debouncing listener filters out rapid repeated taps, so one quick double tap sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendMessage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.etText = null;
    target.layoutChat = null;
  }
}
