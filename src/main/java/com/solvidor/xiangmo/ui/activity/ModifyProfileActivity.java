/*
 * Shows the user's profile as a list of editable items and saves the changes. init takes the
 * profile from BaseApplication, builds the list items through ProfileEditItems, and registers this
 * activity as listener for two requests, UserInfoEdit and AvatarChange. Until save, edits live
 * only in the items' subtitles and in the birthdate field. saveProfile copies them into a copy of
 * the profile, validates that copy and sends it. Phone and password changes open other screens
 * with request codes 6 and 7, and a RESULT_OK from either closes this screen with
 * RESULT_ACCOUNT_UPDATED. Back and every non-save menu item go through confirmExit, which asks
 * before discarding changes.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.menu.ProfileMenuAdapter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.api.user.AvatarChange;
import com.solvidor.xiangmo.api.user.UserInfoEdit;
import com.solvidor.xiangmo.settings.ProfileEditItems;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.AgeCalculator;
import com.solvidor.xiangmo.gender.GenderMapper;
import com.solvidor.xiangmo.gender.ImagePicker;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.model.SettingItem;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.EmailValidator;
import com.solvidor.xiangmo.util.ImageEncoder;
import com.solvidor.xiangmo.widget.MenuList;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ModifyProfileActivity extends ABaseToolbarActivity implements AdapterView.OnItemClickListener, ResponseListener {
    private MenuList menuList;
    private ProfileMenuAdapter adapter;
    private ProfileEditItems itemBuilder;
    private ImagePicker imagePicker;

    /**
     * Replaced in init with the application's current profile. This field is the baseline that
     * hasUnsavedChanges compares against.
     */
    private Profile profile = new Profile();
    /**
     * Set from the profile in loadProfileFields and overwritten by the date picker, which writes
     * it as eight digits: year, month, day. It stays null when loadProfileFields finds no
     * logged-in user.
     */
    private String birthdate;
    private UserInfoEdit profileTask;
    private AvatarChange avatarTask;
    private ProgressDialog progressDialog;

    /**
     * Result codes for the caller: 30 after a successful info save, 31 after the phone or password
     * screen returned RESULT_OK.
     */
    public static final int RESULT_PROFILE_UPDATED = 30;
    public static final int RESULT_ACCOUNT_UPDATED = 31;

    @Override
    protected int getContentRes() {
        return R.layout.activity_me_more;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.me_more_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        profile = BaseApplication.getInstance().getUser_2().getProfile();

        menuList = (MenuList)findViewById(R.id.me_more_list);
        adapter = new ProfileMenuAdapter(this);
        itemBuilder = new ProfileEditItems(this);
        // Whether the password entry is shown depends on profile.isActive(), and this is set
        // before getItems() hands the list to the adapter.
        itemBuilder.setShowPassword(profile.isActive());
        adapter.setItems(itemBuilder.getItems());
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);

        profileTask = new UserInfoEdit();
        profileTask.setListener(this);

        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, 720, 720, 1, 1);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        avatarTask = new AvatarChange();
        avatarTask.setListener(this);

        loadProfileFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item other than save, including toolbar navigation, goes through confirmExit, so
     * leaving by menu always checks for unsaved changes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == R.id.action_save) {
            result = true;
            saveProfile();
        } else {
            result = confirmExit();
        }

        return result;
    }

    /**
     * Subtitles are set by adapter position, so these numbers must match the order in which
     * ProfileEditItems builds the list. Position 4 shows the age from Profile rather than the
     * date, and positions 5, 9 and 10 are not filled here.
     */
    public void loadProfileFields() {
        if (BaseApplication.getInstance().getUser_2().isLoggedIn()) {
            itemBuilder.setItemSubtitle(0, profile.getEmail());
            itemBuilder.setItemSubtitle(1, profile.getAlias());
            itemBuilder.setItemSubtitle(2, (new GenderMapper(this)).getGenderName(profile));
            itemBuilder.setItemSubtitle(3, profile.getSchool());
            itemBuilder.setItemSubtitle(4, String.valueOf(profile.getAge()));
            itemBuilder.setItemSubtitle(6, profile.getHometown());
            itemBuilder.setItemSubtitle(7, profile.getJob());
            itemBuilder.setItemSubtitle(8, profile.getCompany());
            birthdate = profile.getBirthday();
        }
    }

    /**
     * The dialog is dismissed for both request types. An info save refreshes the cached profile,
     * returns 30 and closes the screen. An avatar upload keeps the screen open and puts the
     * returned URL into item 0.
     */
    @Override
    public void onDataChanged(Object result) {
        progressDialog.dismiss();
        if (result instanceof UserInfoEdit) {
            BaseApplication.getInstance().getUser_2().refreshProfile();
            Toast.makeText(this, "信息修改成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_PROFILE_UPDATED);
            finish();
        } else if (result instanceof AvatarChange) {
            Toast.makeText(this, R.string.modify_avatar_ok, Toast.LENGTH_SHORT).show();
            itemBuilder.setItemSubtitle(0, avatarTask.getAvatarUrl());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int error, int errorCode, String errorMessage) {
        progressDialog.dismiss();
        if (!errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 53 reads the picker's image uri and uploads it. Requests 6 and 7 come from the
        // phone and password screens opened in onItemClick.
        switch (requestCode) {
            // 51 to 53 belong to the image picker
            case 51:
            case 52:
                imagePicker.handleResult(requestCode, resultCode, data);
                break;
            case 53:
                applyAvatarUri(imagePicker.getImageUri());
                break;
            case 6:
            case 7:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_ACCOUNT_UPDATED);
                    finish();
                }
                break;
            default:
                break;
        }
        // super runs for every request code, including after finish() has been called above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch dispatches on the item's own index, whereas loadProfileFields and saveProfile
        // address items by adapter position.
        SettingItem item = (SettingItem)adapter.getItem(position);
        int index = item.getIndex();

        switch (index) {
            case 0:
                imagePicker.showPickerDialog(true, false, null);
                break;
            case 2:
                // Picking a gender only changes the subtitle text. saveProfile later maps that
                // display name back onto the profile through GenderMapper.setGenderByName.
                final String[] genders = getResources().getStringArray(R.array.usermodel_gender);
                new AlertDialog
                        .Builder(this)
                        .setTitle(R.string.me_more_gender)
                        .setItems(genders, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                itemBuilder.setItemSubtitle(2, genders[which]);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .show();
                break;
            case 4:
                // DatePickerDialog months are zero-based, hence the minus one; a stored month of 3
                // opens on index 2, which is March.
                DatePickerDialog datePicker = new DatePickerDialog(
                        ModifyProfileActivity.this,
                        birthdateListener,
                        profile.getBirthYear(),
                        profile.getBirthMonth() - 1,
                        profile.getBirthDay());
                datePicker.setTitle(R.string.me_more_birthdate);
                datePicker.show();
                break;
            case 8:
                // Active profiles go to the screen that also asks for the password, others go to
                // the code-only screen, and both use request code 6.
                if (profile.isActive()) {
                    ActivityNavigator.openModifyPhoneForResult(this, 6);
                } else {
                    ActivityNavigator.openModifyPhoneTpForResult(this, 6);
                }
                break;
            case 10:
                ActivityNavigator.openModifyPasswordForResult(this, 7);
                break;
            default:
                break;
        }
    }

    /**
     * Converts the zero-based month back and zero-pads each part; for example, year 1995,
     * monthOfYear 2 and day 7 give "19950307". Only the age subtitle is refreshed, computed from
     * that string.
     */
    DatePickerDialog.OnDateSetListener birthdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthdate = String.format("%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
            itemBuilder.setItemSubtitle(4,
                    String.valueOf(AgeCalculator.calculateAge(birthdate)));
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The candidate is built on a copy and swapped into the field, because validateProfile reads
     * the field. The original is always restored afterwards, so the field keeps holding the last
     * saved state.
     */
    private void saveProfile() {
        Profile original = profile;
        profile = profile.copy();
        profile.setAlias(((SettingItem) adapter.getItem(1)).getSubtitle().trim());
        (new GenderMapper(this)).setGenderByName(profile, ((SettingItem) adapter.getItem(2)).getSubtitle().trim());
        profile.setSchool(((SettingItem) adapter.getItem(3)).getSubtitle().trim());
        profile.setHometown(((SettingItem)adapter.getItem(6)).getSubtitle().trim());
        profile.setJob(((SettingItem) adapter.getItem(7)).getSubtitle().trim());

        // A null birthdate keeps the copied profile's birthday instead of clearing it.
        if (birthdate != null) {
            profile.setBirthday(birthdate);
        }

        if (validateProfile()) {
            progressDialog.show();
            profileTask.editInfo(profile);
        }
        // Runs even after a request has been sent; on success, onDataChanged refreshes the cached
        // profile and closes the screen.
        profile = original;
    }

    /**
     * Lengths are GB2312 byte counts, so each Chinese character counts as 2 and each ASCII
     * character as 1. The alias must be 4 to 20 bytes: two Chinese characters (4 bytes) pass, one
     * (2 bytes) fails. School and hometown may be empty or 2 to 30 bytes. If an encoding call
     * throws, length keeps its previous value. Checks stop at the first failure, which is shown as
     * a toast.
     */
    private boolean validateProfile() {
        boolean passed = false;
        int length = 0;

        try {
            length = profile.getAlias().getBytes("GB2312").length;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        if (length == 0) {
            BaseApplication.getInstance().toast(R.string.error_nickname_null);
        } else if (length < 4 || length > 20) {
            BaseApplication.getInstance().toast(R.string.error_nickname_length_denied);
        } else {
            try {
                length = profile.getSchool().getBytes("GB2312").length;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            if ((length > 0) && (length < 2 || length > 30)) {
                BaseApplication.getInstance().toast(R.string.error_signature_length_denied);
            } else {
                try {
                    length = profile.getHometown().getBytes("GB2312").length;
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                if ((length > 0) && (length < 2 || length > 30)) {
                    BaseApplication.getInstance().toast(R.string.error_profession_length_denied);
                } else {
                    String email = profile.getJob();
                    // The job entry may be empty; otherwise it has to pass EmailValidator.isValid
                    // before saving is allowed.
                    if (!email.isEmpty() && !EmailValidator.isValid(email)) {
                        BaseApplication.getInstance().toast(R.string.error_email_format_denied);
                    } else {
                        passed = true;
                    }
                }
            }
        }
        return passed;
    }

    /**
     * Rebuilds the same fields as saveProfile on a copy and compares them with isSameAs. Unlike
     * saveProfile, it sets the birthday even when birthdate is null. The two field lists must stay
     * in step, or an edit could be saved without being detected, or the other way round.
     */
    private boolean hasUnsavedChanges() {
        Profile modified = profile.copy();
        modified.setAlias(((SettingItem) adapter.getItem(1)).getSubtitle().trim());
        (new GenderMapper(this)).setGenderByName(modified, ((SettingItem) adapter.getItem(2)).getSubtitle().trim());
        modified.setSchool(((SettingItem) adapter.getItem(3)).getSubtitle().trim());
        modified.setHometown(((SettingItem)adapter.getItem(6)).getSubtitle().trim());
        modified.setJob(((SettingItem) adapter.getItem(7)).getSubtitle().trim());
        modified.setBirthday(birthdate);

        return !profile.isSameAs(modified);
    }

    /**
     * Always returns true, so the key or menu event counts as handled. The screen closes right
     * away when nothing changed, and otherwise only through the dialog's quit button.
     */
    private boolean confirmExit() {
        if (hasUnsavedChanges()) {
            new AlertDialog
                    .Builder(ModifyProfileActivity.this)
                    .setTitle(R.string.tip_dialog_title)
                    .setNeutralButton(R.string.basic_profile_quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ModifyProfileActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.basic_profile_cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            finish();
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is handled on key up so that it goes through confirmExit; all other keys fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = confirmExit();
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    /**
     * A null uri and an undecodable file both show the same upload-failed toast, and no request is
     * sent. The uri's path is decoded as a local file path.
     */
    private void applyAvatarUri(Uri uri) {
        if (uri == null) {
            BaseApplication.getInstance().toast(R.string.error_avatar_upload_failed);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());

            if (bitmap == null) {
                BaseApplication.getInstance().toast(R.string.error_avatar_upload_failed);
            } else {
                uploadAvatar(bitmap);
            }
        }
    }

    /**
     * The dialog shown here is dismissed in onDataChanged or onErrorHappened when AvatarChange
     * answers.
     */
    private void uploadAvatar(Bitmap avatar) {
        progressDialog.show();
        // The bitmap is encoded to a base64 string, which is what avatarTask receives.
        String base64 = ImageEncoder.encode(avatar);
        avatarTask.getCachedJson(base64);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyProfileActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyProfileActivity");
        MobclickAgent.onPause(this);
    }
}
