/*
 * Builds the ordered rows of the profile editor: avatar, nickname, gender, signature and age, then
 * a spacer, then profession, email and phone. A spacer and a password row follow only when
 * showPassword is set. The nickname, signature, profession, email and phone rows carry a hint
 * string resource id as their extra value.
 */
package com.solvidor.xiangmo.settings;

import android.content.Context;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.SettingItem;

import java.util.ArrayList;

public class ProfileEditItems extends SettingItemList {

  /**
   * The ids skip 5 and 9. Rows are found by id, not by position in the list.
   */
  public static final int idAvatar = 0;
  public static final int idNickname = 1;
  public static final int idGender = 2;
  public static final int idSignature = 3;
  public static final int idAge = 4;

  public static final int idProfession = 6;
  public static final int idEmail = 7;
  public static final int idPhone = 8;

  public static final int idPassword = 10;

  private boolean showPassword = false;

  public ProfileEditItems(Context context) {
    super(context);
  }

  /**
   * Must be called before getItems, which reads the flag while it builds the list.
   */
  public void setShowPassword(boolean showPassword) {
    this.showPassword = showPassword;
  }

  @Override
  public ArrayList<SettingItem> getItems() {
    addItemByLabelRes(idAvatar, R.string.me_more_label_avatar, "", true);
    addItemByLabelResWithExtra(idNickname, R.string.me_more_label_nickname,
        "", false, R.string.me_more_hint_nickname);
    addItemByLabelRes(idGender, R.string.me_more_label_gender, "", true);
    addItemByLabelResWithExtra(idSignature,
        R.string.me_more_label_signature, "", false,
        R.string.me_more_hint_signature);
    addItemByLabelRes(idAge, R.string.me_more_label_age, "", true);
    addSpacer();
    addItemByLabelResWithExtra(idProfession,
        R.string.me_more_label_profession, "", false,
        R.string.me_more_hint_profession);
    addItemByLabelResWithExtra(idEmail, R.string.me_more_label_email, "",
        false, R.string.me_more_hint_email);
    addItemByLabelResWithExtra(idPhone, R.string.me_more_label_phone, "",
        true, R.string.me_more_hint_phone);
    if (showPassword) {
      addSpacer();
      addItemByLabelRes(idPassword, R.string.me_more_label_password, "",
          true);
    }
    return items;
  }
}
