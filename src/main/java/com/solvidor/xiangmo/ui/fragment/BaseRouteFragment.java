/*
 * Base fragment whose helper closes the activity hosting it.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseRouteFragment extends Fragment
{
    public void finishHostActivity()
    {
        getActivity().finish();
    }

}
