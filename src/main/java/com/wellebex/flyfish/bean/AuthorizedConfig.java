/*
 * Keeps platform icons in a static map mirrored to shared preferences under the platFormIcon name.
 * init copies every stored entry into the map, converting each value with String.valueOf, and only
 * adds or overwrites entries, never clearing any. putShopPlatIcon writes to both places, storing
 * the normal icon under the platform type and the invalid icon under the type plus "_invalid",
 * which getIcon and getInvalidIcon read back.
 */
package com.wellebex.flyfish.bean;

import android.content.Context;

import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台接口授权配置
 */
public class AuthorizedConfig {
	public static final String platFormIcon = "platFormIcon";
	/**
	 * 所有已授权平台列表
	 */
	public static List<ShopPlatform> shopPlatFormList = new ArrayList<ShopPlatform>();
	/**
	 * shopType--shopIcon
	 */
	public static Map<String, String> shopPlatIconMap = new HashMap<String, String>();

	/**
	 * 获取平台图标
	 * 
	 * @param shopType
	 *            平台type
	 * @return icon
	 */
	public static String getIcon(String shopType) {
		// Returns null for a type with no stored icon, for example before init or putShopPlatIcon
		// has run.
		return shopPlatIconMap.get(shopType);
	}

	/**
	 * 获取无效平台图标
	 * 
	 * @param shopType
	 *            平台type
	 * @return icon
	 */
	public static String getInvalidIcon(String shopType) {
		return shopPlatIconMap.get(shopType + "_invalid");
	}

	public static ShopPlatform getShopPlatformByType(String shopType) {
		ShopPlatform shopPlatform = null;
		// Linear scan returning the first platform whose type equals shopType, or null when none
		// does.
		for (int i = 0; i < shopPlatFormList.size(); i++) {
			if (shopPlatFormList.get(i).getShopType().equals(shopType)) {
				shopPlatform = shopPlatFormList.get(i);
				break;
			}
		}

		return shopPlatform;
	}

	/**
	 * 初始化本地配置
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		Map<String, ?> tmpMap = new HSSharedPreferences(BaseApplication.getInstance(), AuthorizedConfig.platFormIcon).getAll(context);
		for (Map.Entry<String, ?> entry : tmpMap.entrySet()) {
			shopPlatIconMap.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
	}

	/**
	 * 往本地存储平台Icon
	 * 
	 * @param hsSp
	 * @param shopType
	 *            平台type
	 * @param icon
	 *            平台图标
	 * @param invalidIcon
	 *            无效(质押)图标
	 */
	public static void putShopPlatIcon(HSSharedPreferences hsSp, String shopType, String icon,
			String invalidIcon) {
		hsSp.putString(shopType, icon);
		hsSp.putString(shopType + "_invalid", invalidIcon);
		shopPlatIconMap.put(shopType, icon);
		shopPlatIconMap.put(shopType + "_invalid", invalidIcon);
	}
}
