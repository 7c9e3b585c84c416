/*
 * Supplies fixed label lists for facilities, room configuration and services, chosen by a property
 * code of 0 or 1; any other code returns null. Each call builds a new array, so changes a caller
 * makes never reach later calls. A lazily created instance exists, though every getter is static.
 */
package com.raltalia.neartour.control;

public class RoomDataManager {
	private static RoomDataManager roomDataManager;
	
	private RoomDataManager(){
		
	}
	
	/**
	 * Property 0 yields 8 labels and property 1 yields 15; RoomInstructionDeviceView only asks for
	 * property 0, using it as its fixed facility grid.
	 */
	public static String[] getDeviceArray(int property){
		String[] instruction = null;
		if (property == 0) {
			instruction = new String[]{
					"停车场",
					"餐厅",
					"会议室",
					"棋牌室",
					"SPA",
					"游泳池",
					"取款机",
					"超市"
			};
		}else if (property == 1) {
			instruction = new String[]{
					"烧烤",
					"乒乓球",
					"沙狐球",
					"KTV",
					"CS",
					"蓝球场",
					"采摘",
					"垂钓",
					"保龄球",
					"台球",
					"游泳池",
					"漂流",
					"网球场",
					"羽毛球",
					"棋牌室"
					};
		}
		return instruction;
	}

	public static RoomDataManager getInstance(){
		if (roomDataManager == null) {
			roomDataManager = new RoomDataManager();
		}
		return roomDataManager;
	}
	
	public static String[] getRoomConfig(int property){
		String[] configs = null;
		if (property == 0) {
			configs = new String[]{
					"有线电视",
					"电脑",
					"wifi",
					"网络",
					"电话",
					"空调",
					"拖鞋",
					"毛巾浴巾",
					"洗漱用品",
					"供暖",
					"独立卫浴",
					"冰箱",
					"保险柜"
					
			};
		}else if (property == 1) {
			configs = new String[]{
					" wifi",
					"早餐",
					"停车"
					};
		}
		return configs;
	}
	
	/**
	 * Both codes give 8 service labels; the device view uses the code 0 list for its service grid.
	 */
	public static String[] getServiceArray(int property){
		String[] descris = null;
		if (property == 0) {
			descris = new String[]{
					"接送景区",
					"24小时热水",
					"租车",
					"商务服务",
					"宠物服务",
					"接待外宾",
					"早餐",
					"行李寄存"
					
			};
		}else if (property == 1) {
			descris = new String[]{
					"免费停车",
					"提供发票",
					"餐厅",
					"商务服务",
					"宠物服务",
					"接待外宾",
					"早餐",
					"行李寄存"
					};
		}
		return descris;
	}
}
