/*
 * Bundles the ten work groups of one price estimate behind plain getters and setters, next to two
 * JSON text constants. One constant lists every group with all its options and help texts, and the
 * other holds a preset selection. Each field name repeats a top-level key of the constants letter
 * for letter, so a binder that matches JSON keys to field names fills one group per key. Nothing
 * here parses, validates or links the groups. Each field starts as null and can be set through its
 * setter or directly by code in the same package, since the fields are package-private.
 */
package com.rendania.rendania.http.json;

/**
 * Holds the ten work groups of a price estimate, one field per top-level key of DATA_DEFAULT and
 * DATA_RENDANIA_FAVORITES. In the constants, a code of "" marks an option as not chosen ("교체 안함",
 * "추가 안함", or an unchecked multi-select item), and "99" is the "기타" entry. Codes are not list
 * positions: the windows list runs "", "1", "3", "2", so look options up by code, never by index.
 * The favorites string carries only the chosen options, with no title, subTitle or tooltips, so
 * those parts stay empty in an object built from it. Its veranda extensions, folding_door and
 * ireland_table keep code "", meaning those items stay unselected in the favorite set while the
 * rest use "1".
 */
public class JSExpectPriceItems
{
	//-----------------------------------------------------------------------------------------------------------------
	// 기본 아이템JSON
	//-----------------------------------------------------------------------------------------------------------------
	public static final String DATA_DEFAULT = "{"
			+ "\"group_frontdoor\": {"
				+ "\"title\": \"현관(다중선택 가능)\","
				+ "\"shoe_rack\": {\"code\": \"\",\"value\": \"현관 신발장\"},"
				+ "\"tile\": {\"code\": \"\",\"value\": \"타일\"},"
				+ "\"fake_wall\": {\"code\": \"\",\"value\": \"가벽 설치\"},"
				+ "\"inner_gate\": {\"code\": \"\",\"value\": \"현관 중문\"}"
			+ "},"
			+ "\"group_wallpaper\": {"
				+ "\"title\": \"도배\","
				+ "\"wallpaper\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 실크\"},"
					+ "{\"code\": \"2\",\"value\": \"전체 합지\"},"
					+ "{\"code\": \"3\",\"value\": \"거실 실크 + 방 합지\"},"
					+ "{\"code\": \"4\",\"value\": \"대리석\"},"
					+ "{\"code\": \"99\",\"value\": \"기타\"}"
				+ "],"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"실크 벽지\","
						+ "\"description\": \"PVC 소재로 종이 벽지를 두 겹 겹친 구조의 벽지입니다. 내구성이 강해 오래 쓸 수 있고 이물질 을 쉽게 제거할 수 있습니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"합지\","
						+ "\"description\": \"종이 소재의 벽지로 실크벽지에 비해 가격이 저렴하고 도배 작업이 비교적 쉽습니다. 인체에 무해한 소재지만 비교적 색이 잘 변하고 오염과 습기에 취약합니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"거실 실크 + 방 합지\","
						+ "\"description\": \"거실을 실크 벽지로 도배하고 방은 합지로 도배하는 방식을 말합니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_bottom\": {"
				+ "\"title\": \"바닥\","
				+ "\"bottom\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"강마루\"},"
					+ "{\"code\": \"2\",\"value\": \"강화마루\"},"
					+ "{\"code\": \"3\",\"value\": \"장판\"},"
					+ "{\"code\": \"4\",\"value\": \"대리석\"},"
					+ "{\"code\": \"99\",\"value\": \"기타\"}"
				+ "],"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"강마루\","
						+ "\"description\": \"원목 느낌이 나도록 화학 필름을 부착해 만든 것으로 최근 가장 일반적으로 사용되는 코팅 합판 마루입니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"강화마루\","
						+ "\"description\": \"강마루와 비슷하나 목재를 갈아 톱밥을 만들어 압축한 것으로 가격이 강마루보다 합리적입니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"장판\","
						+ "\"description\": \"장판은 보통 두께를 고를 수 있으며 2.2mm – 6mm 까지 선택할 수 있습니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_molding\": {"
				+ "\"title\": \"몰딩\","
				+ "\"molding\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"},"
					+ "{\"code\": \"2\",\"value\": \"필름만 시공\"},"
					+ "{\"code\": \"3\",\"value\": \"부분 교체\"}"
				+ "],"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"\","
						+ "\"description\": \"몰딩은 벽과 벽 사이에 맞닿는 부분을 깔끔하게 장식하는 공사 기법입니다.\n몰딩은 마감을 깔끔하게 해주는 미적인 효과 뿐만 아니라 벽면의 손상이나 오염을 방지합니다.\n몰딩은 시공 부위에 따라 걸레받이 몰딩, 천정 몰딩, 벽 몰딩 등이 있습니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"전체 교체\","
						+ "\"description\": \"기존 몰딩을 모두 철거하고 원하는 몰딩으로 교체합니다. 몰딩의 디자인과 자재에 따라 가격이 상이합니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"필름만 시공\","
						+ "\"description\": \"기존 몰딩에 원하는 필름지를시공하여 전체적인 분위기를 전환할 수 있습니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"부분 교체\","
						+ "\"description\": \"몰딩을 원하는곳에 부분적으로교체할 수 있습니다. 규격, 디자인, 자재에 따라 가격이 상이합니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_veranda\": {"
				+ "\"title\": \"베란다/샷시\","
				+ "\"subTitleVeranda\": \"확장(다중선택가능)\","
				+ "\"subTitleWindow\": \"샷시\","
				+ "\"extend_living_room\": {\"code\": \"\",\"value\": \"거실 확장\"},"
				+ "\"extend_small_room\": {\"code\": \"\",\"value\": \"방 확장\"},"
				+ "\"extend_veranda_up\": {\"code\": \"\",\"value\": \"베란다 단올림\"},"
				+ "\"windows\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"},"
					+ "{\"code\": \"3\",\"value\": \"부분 교체\"},"
					+ "{\"code\": \"2\",\"value\": \"필름만 시공\"}"
				+ "]"
			+ "},"
			+ "\"group_kitchen\": {"
				+ "\"title\": \"주방\","
				+ "\"subTitle\": \"아일랜드 식탁\","
				+ "\"kitchen\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체(사제)\"},"
					+ "{\"code\": \"2\",\"value\": \"전체 교체(브랜드)\"},"
					+ "{\"code\": \"3\",\"value\": \"필름만 시공\"},"
					+ "{\"code\": \"4\",\"value\": \"타일만 시공\"},"
					+ "{\"code\": \"99\",\"value\": \"기타\"}"
				+ "],"
				+ "\"ireland_table\": ["
					+ "{\"code\": \"\",\"value\": \"추가 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"추가\"}"
				+ "],"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"전체 교체\","
						+ "\"description\": \"싱크대, 상부장, 하부장, 냉장고장, 주방 타일 등 주방 가구를 교체하고 전체 시공하는 것을 말합니다. 필요에 따라서는 주방의 구조를 변경하는 것도 가능합니다."
						+ " 단, 브랜드, 재질, 시공 방법에 따라 금액이 상이합니다.\n\n사제: 비브랜드 제품\n브랜드: 한샘, 리바트와 같은 특정 브랜드 제품\""
					+ "},"
					+ "{"
						+ "\"name\": \"필름만 시공\","
						+ "\"description\": \"기존 주방의 상부장, 하부장, 냉장고장에 필름 시공만 하는 것을 의미합니다. 색은 변경할 수 있으나 주방의 구조는 변경할 수 없습니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"타일만 시공\","
						+ "\"description\": \"주방의 벽면이나 필요한 부분에 타일을 교체 또는 추가하는 시공입니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"아일랜드 식탁\","
						+ "\"description\": \"수납과 식탁 및 조리대의 기능이 가능한 맞춤형 주방 가구 입니다. 필요에 따라 밥솥과 전자레인지 등 원하는 주방 기기를 넣을 수 있도록 제작할 수 있습니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_bath\": {"
				+ "\"title\": \"욕실\","
				+ "\"subTitle\": \"욕실 개수를 선택해주세요\","
				+ "\"bath_living\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체(일반)\"},"
					+ "{\"code\": \"3\",\"value\": \"도기만 교체\"},"
					+ "{\"code\": \"4\",\"value\": \"타일만 교체\"},"
					+ "{\"code\": \"99\",\"value\": \"기타\"}"
				+ "],"
				+ "\"bath_living_text\": \"\","
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"전체 교체\","
						+ "\"description\": \"도기, 타일, 수전 등 욕실을 원하는 컨셉에 맞게 욕실 전체를 교체하는 공사입니다. 타일 종류, 도기 브랜드에 따라 금액이 상이합니다.\n\n일반: 보편적으로 많이 사용하는 일반 사양 제품으로 시공\n고급: 특정 브랜드 또는 고급 자재를 사용하는 고급 사양 제품으로 시공\""
					+ "},"
					+ "{"
						+ "\"name\": \"도기만 교체\","
						+ "\"description\": \"세면기, 변기 등 욕실 도기만 교체하는 공사입니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"타일만 교체\","
						+ "\"description\": \"욕실 바닥과 벽면 타일만 교체하는 공사입니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_door\": {"
				+ "\"title\": \"문\","
				+ "\"subTitleRoom\": \"방문\","
				+ "\"subTitleEtc\": \"기타(다중선택 가능)\","
				+ "\"door\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"},"
					+ "{\"code\": \"2\",\"value\": \"필름만 시공\"},"
					+ "{\"code\": \"3\",\"value\": \"부분 교체\"}"
				+ "],"
				+ "\"turning_door\": {\"code\": \"\",\"value\": \"터닝 도어\"},"
				+ "\"folding_door\": {\"code\": \"\",\"value\": \"폴딩 도어\"},"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"방문 전체 교체\","
						+ "\"description\": \"기존의 문틀과 문짝 모두 철거 후 새로 설치합니다. 브랜드, 색상, 손잡이에 따라 금액이 상이합니다.\n고급: 특정 브랜드 또는 고급 자재를 사용하는 고급 사양 제품으로 시공\""
					+ "},"
					+ "{"
						+ "\"name\": \"필름만 시공\","
						+ "\"description\": \"기존의 문틀과 문짝에 인테리어 필름을 시공하는 것으로 색상 변경은 가능하나 형태의 변경은 불가합니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"터닝 도어\","
						+ "\"description\": \"단열도어라고도 불리는 터닝도어는 보통 세탁실이나 베란다를 잇는 공간에 설치하며 냉기가 차단되어 단열성능이 매우 뛰어납니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"폴딩 도어\","
						+ "\"description\": \"Folding 이란 뜻 그대로 접히는 문을 뜻합니다. 필요에 따라 문을 접고 닫을 수가 있어 공간의 확장과 분리를 자유롭게 하여 공간 활용의 효율성을 높여줍니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_light\": {"
				+ "\"title\": \"조명\","
				+ "\"light\": ["
					+ "{\"code\": \"\",\"value\": \"교체 안함\"},"
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"},"
					+ "{\"code\": \"2\",\"value\": \"등, 스위치만 교체\"},"
					+ "{\"code\": \"3\",\"value\": \"전기만 시공\"}"
				+ "],"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"전체 교체\","
						+ "\"description\": \"원하는 곳에 조명을 설치하기 위해 전반적으로 전기공사를 새로 하고 조명과 스위치를 모두 교체하는 공사입니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"등, 스위치만 교체\","
						+ "\"description\": \"기존 등이 있던 자리에 전기 공사는 하지 않고 등과 스위치만 교체하는 것을 말합니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"전기만 시공\","
						+ "\"description\": \"고객님께서 별도로 구입하신 조명을 달아드리는 시공입니다.\""
					+ "}"
				+ "]"
			+ "},"
			+ "\"group_furniture\": {"
				+ "\"title\": \"가구공사(다중선택 가능)\","
				+ "\"closet\": {\"code\": \"\",\"value\": \"붙박이장\"},"
				+ "\"home_elect_closet\": {\"code\": \"\",\"value\": \"키큰장\"},"
				+ "\"tooltips\": ["
					+ "{"
						+ "\"name\": \"붙박이장\","
						+ "\"description\": \"방안에 옷, 이불 등 을 보관하는 수납장으로 방 사이즈, 고객의 요청사항을 반영하여 맞춤 제작으로 진행합니다.\""
					+ "},"
					+ "{"
						+ "\"name\": \"키큰장\","
						+ "\"description\": \"밥솥, 전자레인지를 넣을 수 있는 맞춤형 주방 가구입니다.\""
					+ "}"
				+ "]"
			+ "}"
		+ "}";

	//-----------------------------------------------------------------------------------------------------------------
	// 즐겨찾기 아이템 JSON
	//-----------------------------------------------------------------------------------------------------------------
	public static final String DATA_RENDANIA_FAVORITES = "{"
			+ "\"group_frontdoor\": {"
			+ "\"shoe_rack\": {\"code\": \"1\",\"value\": \"현관 신발장\"},"
			+ "\"tile\": {\"code\": \"1\",\"value\": \"타일\"},"
			+ "\"fake_wall\": {\"code\": \"1\",\"value\": \"가벽 설치\"},"
			+ "\"inner_gate\": {\"code\": \"1\",\"value\": \"현관 중문\"}"
			+ "},"
			+ "\"group_wallpaper\": {"
				+ "\"wallpaper\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 실크\"}"
				+ "]"
			+ "},"
			+ "\"group_bottom\": {"
				+ "\"bottom\": ["
					+ "{\"code\": \"1\",\"value\": \"강마루\"}"
				+ "]"
			+ "},"
			+ "\"group_molding\": {"
			+ "\"molding\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"}"
				+ "]"
			+ "},"
			+ "\"group_veranda\": {"
				+ "\"extend_living_room\": {\"code\": \"\",\"value\": \"거실 확장\"},"
				+ "\"extend_small_room\": {\"code\": \"\",\"value\": \"방 확장\"},"
				+ "\"extend_veranda_up\": {\"code\": \"\",\"value\": \"베란다 단올림\"},"
				+ "\"windows\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"}"
				+ "]"
			+ "},"
			+ "\"group_kitchen\": {"
				+ "\"kitchen\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체(사제)\"}"
				+ "],"
				+ "\"ireland_table\": ["
					+ "{\"code\": \"\",\"value\": \"추가 안함\"}"
				+ "]"
			+ "},"
			+ "\"group_bath\": {"
				+ "\"bath_living\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체(일반)\"}"
				+ "]"
			+ "},"
			+ "\"group_door\": {"
				+ "\"door\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"}"
				+ "],"
				+ "\"turning_door\": {\"code\": \"1\",\"value\": \"터닝 도어\"},"
				+ "\"folding_door\": {\"code\": \"\",\"value\": \"폴딩 도어\"}"
			+ "},"
			+ "\"group_light\": {"
				+ "\"light\": ["
					+ "{\"code\": \"1\",\"value\": \"전체 교체\"}"
				+ "]"
			+ "},"
			+ "\"group_furniture\": {"
				+ "\"closet\": {\"code\": \"1\",\"value\": \"붙박이장\"},"
				+ "\"home_elect_closet\": {\"code\": \"1\",\"value\": \"키큰장\"}"
			+ "}"
		+ "}";

	/**
	 * Bathroom group. In DATA_DEFAULT its bath_living options carry codes 1, 3, 4 and 99 with no
	 * 2, and it has a bath_living_text key that DATA_RENDANIA_FAVORITES leaves out. A group built
	 * from the favorites string therefore has no bath_living_text, and its bath_living array holds
	 * one entry.
	 */
	JSGroupBath group_bath;
	/**
	 * Floor group, whose single array is named bottom. DATA_DEFAULT lists six options ending with
	 * 99 plus three tooltips, while the favorites string keeps only the entry with code 1.
	 */
	JSGroupBottom group_bottom;
	/**
	 * Door group, which mixes one single-choice door array with two stand-alone multi-select
	 * items, turning_door and folding_door. It has two subtitle keys, subTitleRoom and
	 * subTitleEtc, instead of one subTitle. In the favorites string turning_door is chosen with 1
	 * and folding_door is not.
	 */
	JSGroupDoor group_door;
	/**
	 * Entrance group, with four stand-alone items that each carry their own code, and no array or
	 * tooltips. The key and field are spelled frontdoor with no underscore between the words,
	 * unlike the other two-word keys.
	 */
	JSGroupFrontDoor group_frontdoor;
	/**
	 * Furniture group, with two stand-alone items, closet and home_elect_closet, plus two
	 * tooltips. Its title marks it as multi-select, so each item is chosen or not on its own code
	 * rather than by picking from a list.
	 */
	JSGroupFurniture group_furniture;
	/**
	 * Kitchen group, which holds two arrays: kitchen with six options up to 99, and ireland_table
	 * with only two entries. For ireland_table, the entry with code 1 means adding the table and
	 * the other means not adding it.
	 */
	JSGroupKitchen group_kitchen;
	/**
	 * Lighting group, with four options and no 99 entry, so a 99 code has no matching option here.
	 */
	JSGroupLight group_light;
	/**
	 * Molding group, with four options and no 99 entry. DATA_DEFAULT gives it four tooltips, one
	 * more than its non-empty options.
	 */
	JSGroupMolding group_molding;
	/**
	 * Veranda and window group, which combines three stand-alone extend_ items with the windows
	 * array. Its two subtitle keys, subTitleVeranda and subTitleWindow, head those two parts
	 * separately.
	 */
	JSGroupVeranda group_veranda;
	/**
	 * Wallpaper group, with six options including 99 and three tooltips. Its favorites entry is
	 * the code 1 option.
	 */
	JSGroupWallpaper group_wallpaper;

	/**
	 * Each getter returns the stored group reference itself, so edits made through the returned
	 * object change this estimate too. It returns null when the group was never set.
	 */
	public JSGroupBath getGroup_bath() {
		return group_bath;
	}

	public JSGroupBottom getGroup_bottom() {
		return group_bottom;
	}

	/**
	 * The door group returned here carries both the room-door choice and the two extra door items,
	 * so callers read all three from this one object.
	 */
	public JSGroupDoor getGroup_door() {
		return group_door;
	}

	/**
	 * Named getGroup_frontdoor to match the field and JSON key spelling, not getGroup_front_door.
	 */
	public JSGroupFrontDoor getGroup_frontdoor() {
		return group_frontdoor;
	}

	public JSGroupFurniture getGroup_furniture() {
		return group_furniture;
	}

	/**
	 * The kitchen group returned here holds both the cabinet choice and the table choice, which
	 * are separate arrays and are not tied to each other.
	 */
	public JSGroupKitchen getGroup_kitchen() {
		return group_kitchen;
	}

	public JSGroupLight getGroup_light() {
		return group_light;
	}

	public JSGroupMolding getGroup_molding() {
		return group_molding;
	}

	/**
	 * Both the extension items and the windows array come back through this one group. The windows
	 * options must be matched by code, because their order differs from their codes.
	 */
	public JSGroupVeranda getGroup_veranda() {
		return group_veranda;
	}

	public JSGroupWallpaper getGroup_wallpaper() {
		return group_wallpaper;
	}

	/**
	 * Each setter stores the given reference with no null check and no copy. Passing null clears
	 * the group, and the caller's object stays shared with this one.
	 */
	public void setGroup_bath(JSGroupBath group_bath) {
		this.group_bath = group_bath;
	}

	public void setGroup_bottom(JSGroupBottom group_bottom) {
		this.group_bottom = group_bottom;
	}

	public void setGroup_door(JSGroupDoor group_door) {
		this.group_door = group_door;
	}

	/**
	 * Replaces all four entrance items at once, since they live inside one group object.
	 */
	public void setGroup_frontdoor(JSGroupFrontDoor group_frontdoor) {
		this.group_frontdoor = group_frontdoor;
	}

	public void setGroup_furniture(JSGroupFurniture group_furniture) {
		this.group_furniture = group_furniture;
	}

	/**
	 * A kitchen group set here may come from either constant. Built from DATA_DEFAULT it lists
	 * every option, and built from favorites it holds just the chosen ones.
	 */
	public void setGroup_kitchen(JSGroupKitchen group_kitchen) {
		this.group_kitchen = group_kitchen;
	}

	public void setGroup_light(JSGroupLight group_light) {
		this.group_light = group_light;
	}

	public void setGroup_molding(JSGroupMolding group_molding) {
		this.group_molding = group_molding;
	}

	/**
	 * Setting a new veranda group replaces the extension items and the window choice together.
	 * Nothing merges them with the previous group.
	 */
	public void setGroup_veranda(JSGroupVeranda group_veranda) {
		this.group_veranda = group_veranda;
	}

	/**
	 * Replacing the wallpaper group leaves the other nine untouched. No setter keeps the groups
	 * consistent with one another or checks codes against the option lists in the constants.
	 */
	public void setGroup_wallpaper(JSGroupWallpaper group_wallpaper) {
		this.group_wallpaper = group_wallpaper;
	}
}
