/*
 * Inflates a fixed layout and returns it; the fragment keeps no data, state or listeners of its
 * own.
 */
package com.melmelin.xsj_users.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.R;

public class ReservationSubOrderOthersFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_sub_order_others, container, false);

        return view;
    }



}
