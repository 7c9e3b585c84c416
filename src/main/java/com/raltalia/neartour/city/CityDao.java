/*
 * Stores city records (LocationInfo keyed by an Integer id) in a database table through an ORMLite
 * Dao obtained from the helper. When the table has nothing to offer, it supplies two built-in
 * cities, ids 12 and 16. SQL errors are logged and swallowed, so callers never see an exception; a
 * failed read yields null or the built-in cities instead.
 */
package com.raltalia.neartour.city;

import com.j256.ormlite.dao.Dao;
import com.raltalia.neartour.db.MyDatabaseHelper;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CityDao {
	private Logger logger = new Logger(CityDao.class);
	private Dao<LocationInfo, Integer> cityDao;

	public CityDao(MyDatabaseHelper db) {
		try {
			cityDao = db.getDao(LocationInfo.class);
		} catch (SQLException e) {
			logger.e("创建UserDao失败:%s", e.toString());
		}
	}

	private LocationInfo newBeijingCity() {
		LocationInfo beijing = new LocationInfo();
		beijing.setCityId(12);
		beijing.setCityName("北京市");
		beijing.setPinyin("beijing");
		beijing.setShortName("北京");
		return beijing;
	}

	private LocationInfo newGuangzhouCity() {
		LocationInfo guangzhou = new LocationInfo();
		guangzhou.setCityId(16);
		guangzhou.setCityName("广州市");
		guangzhou.setPinyin("guangzhou");
		guangzhou.setShortName("广州");
		return guangzhou;
	}

	public void createCityInfo(LocationInfo city) {
		logger.i("创建城市,%s", city.getCityName());
		try {
			// createOrUpdate inserts when no row has this id and overwrites the row when one does,
			// so saving the same city twice leaves a single row.
			cityDao.createOrUpdate(city);
		} catch (SQLException e) {
			logger.e("创建City失败:%s", e.toString());
		}
	}

	public void deleteAllCityInfo() {
		try {
			List<LocationInfo> cityList = cityDao.queryForAll();
			cityDao.delete(cityList);
		} catch (SQLException e) {
			logger.e("删除City失败:%s", e.toString());
		}
	}

	/**
	 * Falls back only for ids 12 and 16: a missing row, or an exception that leaves city null,
	 * yields a fresh built-in object, while any other unknown id returns null.
	 */
	public LocationInfo getCityById(int cityId) {
		LocationInfo city = null;
		try {
			city = cityDao.queryForId(cityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (city == null && cityId == 12) {
			city = newBeijingCity();
		} else if (city == null && cityId == 16) {
			city = newGuangzhouCity();
		}
		return city;
	}

	public ArrayList<LocationInfo> queryCitys() {
		ArrayList<LocationInfo> list = new ArrayList<LocationInfo>();
		try {
			List<LocationInfo> cityList = cityDao.queryForAll();
			if (cityList != null && cityList.size() > 0) {
				list.addAll(cityList);
			}
		} catch (SQLException e) {
			logger.e("查询City失败:%s", e.toString());
		}
		// An empty table or a failed query still produces the two-city list (Beijing, then
		// Guangzhou), so the result is never empty.
		if (list.size() == 0) {
			list.add(newBeijingCity()); // 增加默认城市
			list.add(newGuangzhouCity()); // 增加广州城市
		}
		return list;
	}

	public void saveAll(List<LocationInfo> lrlist) {
		for (LocationInfo city : lrlist) {
			createCityInfo(city);
		}
	}

}
