/*
 * Binds the borrow fragment's list and text field to their layout views, and hooks two other
 * layout views to the fragment's checkRight and borrowIWant methods. unbind clears only the two
 * fields, and the click listeners stay on their views.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class ServerStewardBorrowWantFragment$$ViewBinder<T extends ServerStewardBorrowWantFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.activty_server_steward_borrow_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.activty_server_steward_borrow_listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.activty_server_steward_borrow_mydemand, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.activty_server_steward_borrow_mydemand, "field 'editText'");
    view = (View) finder.findRequiredView(source, R.id.tv_activty_server_steward_borrow_check, "method 'checkRight'");
    // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a fast
    // double tap calls checkRight only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkRight();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activty_server_steward_borrow_commit, "method 'borrowIWant'");
    // The submit view has the same guard, so a double tap does not send two borrowIWant calls in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.borrowIWant();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.editText = null;
  }
}
