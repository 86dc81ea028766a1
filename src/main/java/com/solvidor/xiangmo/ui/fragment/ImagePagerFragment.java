/*
 * Pages through the images passed in argument "PO", starting at index "PP" (default 0), with a
 * caption showing position, total and the current description. Each page is a PhotoFragment that
 * reports long clicks back here. Choosing the first dialog entry copies the shown image's
 * disk-cache file into the image directory and asks the media scanner to index it.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.TabPagerAdapter;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.util.FileNameUtil;
import com.solvidor.xiangmo.util.StorageUtils2.Dirs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ImagePagerFragment extends Fragment implements
		View.OnLongClickListener {
	private TabPagerAdapter pagerAdapter;
	/**
	 * One page per photo, in the same order as the pager.
	 */
	private ArrayList<PhotoFragment> pageItems = new ArrayList<PhotoFragment>();
	private ArrayList<ImageModel> photos;
	/**
	 * Follows the pager selection and is read by buildTipText.
	 */
	private int currentIndex;
	private TextView tipsView;
	private ViewPager viewPager;

	protected int getLayoutId() {
		return R.layout.fragment_imagepager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list must be present, and "PP" must index into it, since buildTipText reads that
		// entry at once.
		photos = getArguments().getParcelableArrayList("PO");
		currentIndex = getArguments().getInt("PP", 0);
		View rootView = inflater.inflate(getLayoutId(), container, false);
		tipsView = (TextView) rootView
				.findViewById(R.id.photo_tips);
		tipsView.setText(buildTipText());
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		for (int i = 0, size = photos.size(); i < size; i++) {
			PhotoFragment page = new PhotoFragment();
			page.setImageUrl(photos.get(i).getUrl());
			page.setLongClickListener(this);
			pageItems.add(page);
			pagerAdapter.addPage(page, "");
		}
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				tipsView.setText(buildTipText());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return rootView;
	}

	/**
	 * For index 2 of 5 photos with description "x", this yields "3/5 x".
	 */
	private String buildTipText() {
		return String.format("%d/%d %s", currentIndex + 1, photos.size(),
				photos.get(currentIndex).getDescription());
	}

	/**
	 * Toasts and stops while the page image is still loading or when there is no image directory.
	 * The copy's name is taken from the URL, and an existing file with that name counts as success
	 * without copying.
	 */
	private void savePhoto(int index) {
		PhotoFragment page = (PhotoFragment) pagerAdapter.getItem(index);
		if (!page.isLoaded()) {
			BaseApplication.getInstance().toast(R.string.photo_save_downloading);
			return;
		}
		File dir = Dirs.getImageDir();
		if (dir == null) {
			BaseApplication.getInstance().toast(R.string.file_save_failed);
			return;
		}
		File file = ImageLoader.getInstance().getDiskCache().get(page.getImageUrl());
		String filename = FileNameUtil.getFileName(page.getImageUrl());
		File dest = new File(dir.getAbsolutePath(), filename);

		if (dest.exists()) {
			BaseApplication.getInstance().toast(R.string.photo_save_success);
			return;
		} else {
			copyFile(file, dest);
		}

	}

	/**
	 * 复制文件
	 */
	private void copyFile(File sourceFile, File destFile) {
		try {
			if (sourceFile.exists()) {
				InputStream inStream = new FileInputStream(sourceFile);
				try {
					FileOutputStream fs = new FileOutputStream(destFile);
					try {
						byte[] buffer = new byte[1444];
						int length;
						int byteSum = 0;
						while ((length = inStream.read(buffer)) != -1) {
							byteSum += length;
							System.out.println(byteSum);
							fs.write(buffer, 0, length);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
				BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
				BaseApplication.getInstance().toast(R.string.file_save_success);
			} else {
				BaseApplication.getInstance().toast(R.string.file_save_failed);
			}
		} catch (Exception e) {
			BaseApplication.getInstance().toast(R.string.file_save_failed);
			e.printStackTrace();

		}

	}

	@Override
	public boolean onLongClick(View v) {
		String[] choices = getActivity().getResources()
				.getStringArray(R.array.photo_action);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only entry 0 of photo_action does anything; it saves the page the pager
				// currently shows.
				if (which == 0) {
					savePhoto(viewPager.getCurrentItem());
				}
			}
		};
		new AlertDialog.Builder(getActivity()).setItems(
				choices, click).show();
		// Returning true consumes the long click.
		return true;
	}
}
