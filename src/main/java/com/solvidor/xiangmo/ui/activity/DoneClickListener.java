package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.R;

/**
 * Sends the nickname and the checked sex (its position in the group, the gender index) of
 * BasicProfileAcitivity; an empty nickname is refused with a notice.
 */
class DoneClickListener implements View.OnClickListener {
    private final BasicProfileAcitivity activity;

    DoneClickListener(BasicProfileAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nickname = activity.nicknameInput.getText().toString().trim();
        if (nickname.isEmpty()) {
            activity.noticeLayout.show(R.string.error_nickname_null);
            return;
        }
        View checked = activity.sexGroup.findViewById(activity.sexGroup.getCheckedRadioButtonId());
        int gender = checked == null ? 0 : activity.sexGroup.indexOfChild(checked);
        activity.progressDialog.show();
        activity.presenter.submitBasicProfile(nickname, String.valueOf(gender));
    }
}
