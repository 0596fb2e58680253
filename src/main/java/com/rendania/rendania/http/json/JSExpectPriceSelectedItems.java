/*
 * Groups the construction selections for JSExpectPriceReq into ten category objects, from front
 * door through furniture. The class only stores and returns these group objects and adds no logic
 * of its own.
 */
package com.rendania.rendania.http.json;

public class JSExpectPriceSelectedItems {
	/**
	 * A JSON literal whose top-level keys are the same ten group names as the fields below. The
	 * groups for wallpaper, bottom, molding, kitchen, bath and light are empty objects. Each entry
	 * in the other groups holds a "code" and a "value" label. The entries for front door and
	 * furniture carry code "1", and those for veranda and door carry an empty code.
	 */
	public static final String DATA_REQUEST = "{\"group_frontdoor\": {\"shoe_rack\": {\"code\": \"1\",\"value\": \"현관 신발장\"},\"tile\": {\"code\": \"1\",\"value\": \"타일\"},\"fake_wall\": {\"code\": \"1\",\"value\": \"가벽 설치\"},\"inner_gate\": {\"code\": \"1\",\"value\": \"현관 중문\"}},\"group_wallpaper\": {},\"group_bottom\": {},\"group_molding\": {},\"group_veranda\": {\"extend_living_room\": {\"code\": \"\",\"value\": \"거실 확장\"},\"extend_small_room\": {\"code\": \"\",\"value\": \"방 확장\"},\"extend_veranda_up\": {\"code\": \"\",\"value\": \"베란다 단올림\"}},\"group_kitchen\": {},\"group_bath\": {},\"group_door\": {\"turning_door\": {\"code\": \"\",\"value\": \"터닝 도어\"},\"folding_door\": {\"code\": \"\",\"value\": \"폴딩 도어\"}},\"group_light\": {},\"group_furniture\": {\"closet\": {\"code\": \"1\",\"value\": \"붙박이장\"},\"home_elect_closet\": {\"code\": \"1\",\"value\": \"키큰장\"}}}";
	/**
	 * The fields are package-private with no modifier, so other classes in this package can read
	 * them directly as well as through the getters.
	 */
	JSGroupFrontDoor group_frontdoor;
	JSGroupWallpaperReq group_wallpaper;
	JSGroupBottomReq group_bottom;
	JSGroupMoldingReq group_molding;
	JSGroupVerandaReq group_veranda;
	JSGroupKitchenReq group_kitchen;
	JSGroupBathReq group_bath;
	JSGroupDoorReq group_door;
	JSGroupLightReq group_light;
	/**
	 * Two groups use types without the Req suffix, JSGroupFrontDoor and JSGroupFurniture, while
	 * the other eight use Req-suffixed types.
	 */
	JSGroupFurniture group_furniture;

	public JSGroupBathReq getGroup_bath() {
		return group_bath;
	}

	public JSGroupBottomReq getGroup_bottom() {
		return group_bottom;
	}

	public JSGroupDoorReq getGroup_door() {
		return group_door;
	}

	public JSGroupFrontDoor getGroup_frontdoor() {
		return group_frontdoor;
	}

	public JSGroupFurniture getGroup_furniture() {
		return group_furniture;
	}

	public JSGroupKitchenReq getGroup_kitchen() {
		return group_kitchen;
	}

	public JSGroupLightReq getGroup_light() {
		return group_light;
	}

	public JSGroupMoldingReq getGroup_molding() {
		return group_molding;
	}

	public JSGroupVerandaReq getGroup_veranda() {
		return group_veranda;
	}

	public JSGroupWallpaperReq getGroup_wallpaper() {
		return group_wallpaper;
	}

	/**
	 * Each setter stores the given group object as is, and null clears that group.
	 */
	public void setGroup_bath(JSGroupBathReq group_bath) {
		this.group_bath = group_bath;
	}

	public void setGroup_bottom(JSGroupBottomReq group_bottom) {
		this.group_bottom = group_bottom;
	}

	public void setGroup_door(JSGroupDoorReq group_door) {
		this.group_door = group_door;
	}

	public void setGroup_frontdoor(JSGroupFrontDoor group_frontdoor) {
		this.group_frontdoor = group_frontdoor;
	}

	public void setGroup_furniture(JSGroupFurniture group_furniture) {
		this.group_furniture = group_furniture;
	}

	public void setGroup_kitchen(JSGroupKitchenReq group_kitchen) {
		this.group_kitchen = group_kitchen;
	}

	public void setGroup_light(JSGroupLightReq group_light) {
		this.group_light = group_light;
	}

	public void setGroup_molding(JSGroupMoldingReq group_molding) {
		this.group_molding = group_molding;
	}

	public void setGroup_veranda(JSGroupVerandaReq group_veranda) {
		this.group_veranda = group_veranda;
	}

	public void setGroup_wallpaper(JSGroupWallpaperReq group_wallpaper) {
		this.group_wallpaper = group_wallpaper;
	}
}
