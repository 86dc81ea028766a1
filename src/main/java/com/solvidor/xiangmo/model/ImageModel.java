/*
 * Describes one image by URL, description and pixel size, and can be passed both as a Parcelable
 * and through Java serialization. CREATOR rebuilds instances through the private Parcel
 * constructor. That constructor reads url, description, width and height in exactly the order
 * writeToParcel writes them, so changing one order without the other corrupts the fields.
 */
package com.solvidor.xiangmo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageModel implements Parcelable, Serializable {
	private String url = "";
	private int width = 0;
	private int height = 0;
	private String description = "";

	public static final Parcelable.Creator<ImageModel> CREATOR 
	= new Parcelable.Creator<ImageModel>() {
		@Override
		public ImageModel createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		public ImageModel readFromParcel(Parcel source) {
			return new ImageModel(source);
		}

		@Override
		public ImageModel[] newArray(int size) {
			return newImageArray(size);
		}

		private ImageModel[] newImageArray(int size) {
			return new ImageModel[size];
		}
	};
	
	/**
	 * 用来接收外界传参的注入 
	 * @param in 往内部注入数据和新建目标的容器
	 */
	private ImageModel(Parcel in) {
		this.url = in.readString();
		this.description = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}
	
	/**
	 * When built from a URL alone, as in Article.parseFromString, width and height stay zero and
	 * the description stays empty.
	 */
	public ImageModel(String url) {
		this.url = url;
	}
	
	public ImageModel(String url, String description, int width, int height) {
		this.url = url;
		this.description = description;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * Returns the constant 1 for every image, whatever its fields hold.
	 */
	public int getItemType() {
		return 1;
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written to the parcel.
		return 0;
	}

	/**
	 * 实际的注入方法 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(description);
		dest.writeInt(width);
		dest.writeInt(height);
	}
}
