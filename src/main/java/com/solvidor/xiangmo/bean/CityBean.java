/*
 * Holds one city row of the AllCityList table, keyed by cityid, with name and pinyin columns
 * mapped through the ORM annotations, plus code, article and scenery values that carry no column
 * annotation. Equality rests on cityid alone, and vaild tells whether that id is set.
 */
package com.solvidor.xiangmo.bean;

import android.text.TextUtils;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;

import java.io.Serializable;

/**
 * 城市列表
 */

@Table(name = "AllCityList")
public class CityBean implements Serializable {
	public CityBean() {

	}

	public CityBean(String cityid, String cityname, String pinyin) {
		this.cityid = cityid;
		this.city = cityname;
		this.citypinyin = pinyin;

	}

	@Id
	private String cityid;
	@Column
	private String city;
	@Column
	private String citypinyin;
	private String citycode = "";
	private int article = 0; // 文章数，默认0
	private int scenery = 0; // 景区数，默认0

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCitypinyin() {
		return citypinyin;
	}

	public void setCitypinyin(String citypinyin) {
		this.citypinyin = citypinyin;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public int getArticle() {
		return article;
	}

	public void setArticle(int article) {
		this.article = article;
	}

	public int getScenery() {
		return scenery;
	}

	public void setScenery(int scenery) {
		this.scenery = scenery;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		// Only cityid is compared, through TextUtils.equals, so two beans with null ids also count
		// as equal, and name, pinyin and counts are ignored.
		if (obj != null && obj instanceof CityBean) {
			ret = TextUtils.equals(this.cityid, ((CityBean) obj).cityid);
		}
		return ret;
	}

	@Override
	public String toString() {
		// For city "A" and cityid "7" this gives "A(7);".
		return String.format("%s(%s);", city, cityid);
	}
	
    /**
     * The default constructor leaves cityid null, so such a bean is not valid until setCityid
     * gives it a non-empty id.
     */
    public boolean vaild() {
        return !TextUtils.isEmpty(this.cityid);
    }
}
