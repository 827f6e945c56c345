/*
 * Turns numeric profile codes into display labels and supplies the matching label lists for
 * pickers, with one array getter and one code lookup for each profile attribute. For each pair, a
 * code n from 1 up to the array's length yields the entry at index n-1 of that array; for example,
 * getSportsByCode(3) equals getSportArray()[2]. Codes outside a switch's cases, including 0 and
 * negatives, yield an empty string. Most pairs read labels through the static context field on
 * each call, while the mate car, mate house, mate education and appearance pairs use string
 * literals and never touch context.
 */
package com.nj.imeetu.utils;

import android.content.Context;

import com.nj.imeetu.R;

/**
 * Only static members; apart from context, no state survives between calls, so every getter
 * rebuilds its array and every lookup re-reads its label on each call.
 */
public class ProfileUtil {
	// Has to be set before any of the resource-backed lookups are used.
	public static Context context;
	
	/**
	 * Builds a new two-element array of literals on every call, so a caller may change it without
	 * affecting later callers; index i lines up with code i+1 in getMateCarSituationByCode.
	 */
	public static String[] getMateCarSituationArray(){
		String[] array = {"不限","已购车/需要时可购置"};
		return array;
	}
	/**
	 * Maps code 1 to the first literal and code 2 to the second, the same two strings as
	 * getMateCarSituationArray, so index 0 pairs with code 1 and index 1 with code 2.
	 */
	public static String getMateCarSituationByCode(int code){
		// Starts as the empty string so that any unmatched code, such as 0 or 3, falls through to
		// default and returns "" rather than null.
		String value = "";
		switch (code) {
		case 1:
			value = "不限";
			break;
		case 2:
			value = "已购车/需要时可购置";
			break;
		default:
			break;
		}
		return value;
	}
	/**
	 * Same shape as the mate car array: two literals, new on each call. Its first entry is the
	 * same literal as the first entry of the mate car and mate education arrays.
	 */
	public static String[] getMateHouseSituationArray(){
		String[] array = {"不限","已购房/需要时可购置"};
		return array;
	}
	
	/**
	 * Code 1 returns the first literal of getMateHouseSituationArray and code 2 the second. Any
	 * other code keeps the initial "".
	 */
	public static String getMateHouseSituationByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = "不限";
			break;
		case 2:
			value = "已购房/需要时可购置";
			break;
		default:
			break;
		}
		return value;
	}
	/**
	 * Six literals, new on every call, usable without context. Index i matches code i+1 in
	 * getMateEducationByCode, which uses these same six strings in this order.
	 */
	public static String[] getMateEducationArray(){
		String[] array = {"不限","高中及以上","大专及以上","本科及以上","硕士及以上","博士及以上"};
		return array;
	}
	
	/**
	 * Codes 1 to 6 return the six literals in array order; for example, code 4 gives the entry at
	 * index 3 of getMateEducationArray. Codes 0, 7 or negatives return "".
	 */
	public static String getMateEducationByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = "不限";
			break;
		case 2:
			value = "高中及以上";
			break;
		case 3:
			value = "大专及以上";
			break;
		case 4:
			value = "本科及以上";
			break;
		case 5:
			value = "硕士及以上";
			break;
		case 6:
			value = "博士及以上";
			break;
		default:
			break;
		}
		return value;
	}
	/**
	 * Ten literals from "10" to "100" in steps of ten. The entry at index i is the string form of
	 * (i+1)*10, matching getAppearanceByCode.
	 */
	public static String[] getAppearanceArray(){
		String[] array = {"10","20","30","40","50","60","70","80","90","100"}	;	
		return array;
	}
	
	/**
	 * Eleven entries in the same order as getReligionByCode's cases 1 to 11.
	 */
	public static String[] getReligionArray(){
		// Each label is read through context.getString when this method runs, so it reflects the
		// resources of whatever Context is stored at that moment. Calling this while context is
		// still null throws a NullPointerException at the first getString.
		String[] array = {context.getString(R.string.religion_atheism),
				context.getString(R.string.religion_buddhism),
				context.getString(R.string.religion_taoism),
				context.getString(R.string.religion_christian),
				context.getString(R.string.religion_catholic_church),
				context.getString(R.string.religion_confucianism),
				context.getString(R.string.religion_judaism),
				context.getString(R.string.religion_hui_church),
				context.getString(R.string.religion_islam),
				context.getString(R.string.religion_hinduism),
				context.getString(R.string.religion_other)
				};	
		return array;
	}
	
	/**
	 * Five entries whose order matches getBloodTypeByCode's cases 1 to 5.
	 */
	public static String[] getBloodTypeArray(){
		// The comma after the last element is allowed in a Java array initializer and adds no
		// element, so the result still has exactly five labels.
		String[] array = {context.getString(R.string.blood_type_a),
				context.getString(R.string.blood_type_b),
				context.getString(R.string.blood_type_ab),
				context.getString(R.string.blood_type_o),
				context.getString(R.string.blood_type_other),
				
				};	
		return array;
	}
	
	/**
	 * Thirty entries; index i pairs with code i+1 in getSportsByCode, so inserting or reordering a
	 * label here means renumbering that switch to keep stored codes pointing at the same sport.
	 */
	public static String[] getSportArray(){
//		   羽毛球、乒乓球、跳舞、健身操、极限运动、帆船、远足、钓鱼、跳伞、棒球／垒球                      
//		   飞盘、滑雪、篮球、高尔夫、足球、自行车、冰球、冲浪、台球、骑马、                  
//		   网球、泛舟、狩猎、排球、保龄球、游泳、溜冰、跑步／走路、举重、开车  
		String[] array = {context.getString(R.string.sport_badminton),
				context.getString(R.string.sport_table_tennis),
				context.getString(R.string.sport_dance),
				context.getString(R.string.sport_aerobics),
				context.getString(R.string.sport_extreme_sports),
				context.getString(R.string.sport_sailboat),
				context.getString(R.string.sport_hiking),
				context.getString(R.string.sport_fishing),
				context.getString(R.string.sport_parachute),
				context.getString(R.string.sport_baseball_softball),
				context.getString(R.string.sport_frisbee),
				context.getString(R.string.sport_skiing),
				context.getString(R.string.sport_basketball),
				context.getString(R.string.sport_golf),
				context.getString(R.string.sport_football),
				context.getString(R.string.sport_bike),
				context.getString(R.string.sport_ice_hockey),
				context.getString(R.string.sport_surf),
				context.getString(R.string.sport_billiards),
				context.getString(R.string.sport_ride),
				context.getString(R.string.sport_tennis),
				context.getString(R.string.sport_boating),
				context.getString(R.string.sport_hunt),
				context.getString(R.string.sport_volleyball),
				context.getString(R.string.sport_bowling),
				context.getString(R.string.sport_swim),
				context.getString(R.string.sport_skating),
				context.getString(R.string.sport_running_walking),
				context.getString(R.string.sport_weightlifting),
				context.getString(R.string.sport_driving),
				};	
		return array;
	}
	
	/**
	 * Twenty-one entries read from resources on each call. The order must stay in step with
	 * getMusicByCode, where code 21 is the last label here.
	 */
	public static String[] getMusicArray(){
//		   流行乐、港台、韩日、欧美、电子、轻音乐、                   
//		   R&B、蓝调、抒情、说唱、宗教、摇滚、                     
//		   古典、重金属、乡村、歌剧、舞曲、爵士、                   
//		   电影原声、迪斯科、拉丁   
		
		String[] array = {context.getString(R.string.music_chinese_popular),
				context.getString(R.string.music_hongkong_taiwan),
				context.getString(R.string.music_japanese_korea),
				context.getString(R.string.music_european_and_american),
				context.getString(R.string.music_electronic),
				context.getString(R.string.music_light),
				context.getString(R.string.music_r_b),
				context.getString(R.string.music_blue),
				context.getString(R.string.music_ballad),
				context.getString(R.string.music_rap),
				context.getString(R.string.music_religious),
				context.getString(R.string.music_rock),
				context.getString(R.string.music_classical),
				context.getString(R.string.music_heavy_metal),
				context.getString(R.string.music_village),
				context.getString(R.string.music_opera),
				context.getString(R.string.music_dance),
				context.getString(R.string.music_jazz),
				context.getString(R.string.music_movie_origial),
				context.getString(R.string.music_disco),
				context.getString(R.string.music_latin)
				};	
		return array;
	}
	
	/**
	 * Thirteen entries; index 12 (the last) pairs with code 13 in getDietByCode.
	 */
	public static String[] getDietArray(){
//		   中餐、西餐、日韩、素食、绿色食品                    
//		   营养保健、小吃快餐、不限口味、轻食、                  
//		   重辣、烧烤、速食、甜食、    
		String[] array = {context.getString(R.string.diet_chinese_food),
				context.getString(R.string.diet_western),
				context.getString(R.string.diet_japanese_and_korean_food),
				context.getString(R.string.diet_vegetarian_food),
				context.getString(R.string.diet_green_food),
				context.getString(R.string.diet_nutrition_food),
				context.getString(R.string.diet_snacks),
				context.getString(R.string.diet_any),
				context.getString(R.string.diet_light_food),
				context.getString(R.string.diet_spicy),
				context.getString(R.string.diet_barbecue),
				context.getString(R.string.diet_fast_food),
				context.getString(R.string.diet_dessert)

				};	
		return array;
	}
	
	/**
	 * Thirty-five entries in the order that getInterestsByCode's cases 1 to 35 follow, so index 34
	 * is the label for code 35.
	 */
	public static String[] getInerestsArray(){
		String[] array = {context.getString(R.string.interests_constellation),
				context.getString(R.string.interests_gardening),
				context.getString(R.string.interests_car),
				context.getString(R.string.interests_reading),
				context.getString(R.string.interests_sport),
				context.getString(R.string.interests_decoration),
				context.getString(R.string.interests_collection),
				context.getString(R.string.interests_listen_music),
				context.getString(R.string.interests_computer_internet),
				context.getString(R.string.interests_online_games),
				context.getString(R.string.interests_electronic_products),
				context.getString(R.string.interests_science),
				context.getString(R.string.interests_cooking),
				context.getString(R.string.interests_shopping),
				context.getString(R.string.interests_yoga),
				context.getString(R.string.interests_gourmet),
				context.getString(R.string.interests_stocks),
				context.getString(R.string.interests_fashion),
				context.getString(R.string.interests_cinema),
				context.getString(R.string.interests_watch_tv),
				context.getString(R.string.interests_art),
				context.getString(R.string.interests_photography),
				context.getString(R.string.interests_tourism),
				context.getString(R.string.interests_instrument_singing),
				context.getString(R.string.interests_volunteer_activities),
				context.getString(R.string.interests_writing),
				context.getString(R.string.interests_handicraft),
				context.getString(R.string.interests_wine_tasting),
				context.getString(R.string.interests_dance),
				context.getString(R.string.interests_theater),
				context.getString(R.string.interests_tea),
				context.getString(R.string.interests_kungfu),
				context.getString(R.string.interests_coffee),
				context.getString(R.string.interests_take_a_walk),
				context.getString(R.string.interests_board_games)
				};	
		return array;
	}
	
	
	/**
	 * Seven entries read from resources, a different list from the six literals of
	 * getMateEducationArray; the codes of the two education pairs are not interchangeable.
	 */
	public static String[] getEducationArray(){
		String[] array = {context.getString(R.string.education_secondary_and_below),
				context.getString(R.string.education_senior),
				context.getString(R.string.education_college),
				context.getString(R.string.education_undergrated),
				context.getString(R.string.education_master),
				context.getString(R.string.education_doctor),
				context.getString(R.string.education_other)

				};	
		return array;
	}
	
	/**
	 * Twelve entries; index i matches code i+1 in getOccupationByCode, so index 11 pairs with code
	 * 12.
	 */
	public static String[] getOccupationArray(){
		String[] array = {context.getString(R.string.ocupation_computer_internet_communications),
				context.getString(R.string.ocupation_production_process_manufacturing),
				context.getString(R.string.ocupation_business_services_self_employed),
				context.getString(R.string.ocupation_finance_banking_investment_insurance),
				context.getString(R.string.ocupation_culture_advertising_media),
				context.getString(R.string.ocupation_entertainment_arts_performing),
				context.getString(R.string.ocupation_medical_nursing_pharmaceutical),
				context.getString(R.string.ocupation_lawyers_legal),
				context.getString(R.string.ocupation_education_training),
				context.getString(R.string.ocupation_civil_institution),
				context.getString(R.string.ocupation_student),
				context.getString(R.string.ocupation_none)


				};	
		return array;
	}
	
	/**
	 * Eleven entries only, so getIncomeByCode's code 12 has no position in this array; a picker
	 * built from this list can yield codes 1 to 11 through index+1.
	 */
	public static String[] getIncomeArray(){
		String[] array = {context.getString(R.string.income_below_2000),
				context.getString(R.string.income_2000_to_3000),
				context.getString(R.string.income_3000_to_4000),
				context.getString(R.string.income_4000_to_5000),
				context.getString(R.string.income_5000_to_7000),
				context.getString(R.string.income_7000_to_10000),
				context.getString(R.string.income_10000_to_15000),
				context.getString(R.string.income_15000_to_20000),
				context.getString(R.string.income_20000_to_30000),
				context.getString(R.string.income_30000_to_5000),
				context.getString(R.string.income_above_50000)

				};	
		return array;
	}
	
	/**
	 * Six entries, new on every call; index i matches code i+1 in getHouseSituationByCode, which
	 * reads the same six resources.
	 */
	public static String[] getHouseSituationArray(){
		String[] array = {context.getString(R.string.buy_house_situation_rent),
				context.getString(R.string.buy_house_situation_loan),
				context.getString(R.string.buy_house_situation_no_loan),
				context.getString(R.string.buy_house_situation_with_parent),
				context.getString(R.string.buy_house_situation_company),
				context.getString(R.string.buy_house_situation_when_need)

				};	
		return array;
	}
	
	/**
	 * Five entries; index i pairs with code i+1 in getCarSituationByCode.
	 */
	public static String[] getCarSituationArray(){
		String[] array = {context.getString(R.string.buy_car_situation_no),
				context.getString(R.string.buy_car_situation_yes),
				context.getString(R.string.buy_car_situation_company),
				context.getString(R.string.buy_car_situation_family),
				context.getString(R.string.buy_car_situation_when_need)

				};	
		return array;
	}
	
	/**
	 * Translates a stored sport code back to its label. The switch lists cases 1 to 30 in the same
	 * order as getSportArray, so code 16 returns the entry at index 15. Any code outside 1 to 30
	 * leaves value as "".
	 */
	public static String getSportsByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = context.getString(R.string.sport_badminton);
			break;
		case 2:
			value = context.getString(R.string.sport_table_tennis);
			break;
		case 3:
			value = context.getString(R.string.sport_dance);
			break;
		case 4:
			value = context.getString(R.string.sport_aerobics);
			break;
		case 5:
			value = context.getString(R.string.sport_extreme_sports);
			break;
		case 6:
			value = context.getString(R.string.sport_sailboat);
			break;
		case 7:
			value = context.getString(R.string.sport_hiking);
			break;
		case 8:
			value = context.getString(R.string.sport_fishing);
			break;
		case 9:
			value = context.getString(R.string.sport_parachute);
			break;
		case 10:
			value = context.getString(R.string.sport_baseball_softball);
			break;
		case 11:
			value = context.getString(R.string.sport_frisbee);
			break;
		case 12:
			value = context.getString(R.string.sport_skiing);
			break;
		case 13:
			value = context.getString(R.string.sport_basketball);
			break;
		case 14:
			value = context.getString(R.string.sport_golf);
			break;
		case 15:
			value = context.getString(R.string.sport_football);
			break;
		case 16:
			value = context.getString(R.string.sport_bike);
			break;
		case 17:
			value = context.getString(R.string.sport_ice_hockey);
			break;
		case 18:
			value = context.getString(R.string.sport_surf);
			break;
		case 19:
			value = context.getString(R.string.sport_billiards);
			break;
		case 20:
			value = context.getString(R.string.sport_ride);
			break;
		case 21:
			value = context.getString(R.string.sport_tennis);
			break;
		case 22:
			value = context.getString(R.string.sport_boating);
			break;
		case 23:
			value = context.getString(R.string.sport_hunt);
			break;
		case 24:
			value = context.getString(R.string.sport_volleyball);
			break;
		case 25:
			value = context.getString(R.string.sport_bowling);
			break;
		case 26:
			value = context.getString(R.string.sport_swim);
			break;
		case 27:
			value = context.getString(R.string.sport_skating);
			break;
		case 28:
			value = context.getString(R.string.sport_running_walking);
			break;
		case 29:
			value = context.getString(R.string.sport_weightlifting);
			break;
		case 30:
			value = context.getString(R.string.sport_driving);
			break;
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Cases 1 to 21 mirror getMusicArray's order, so the result for code n equals
	 * getMusicArray()[n-1].
	 */
	public static String getMusicByCode(int code){
	//		   流行乐、港台、韩日、欧美、电子、轻音乐、                   
	//		   R&B、蓝调、抒情、说唱、宗教、摇滚、                     
	//		   古典、重金属、乡村、歌剧、舞曲、爵士、                   
	//		   电影原声、迪斯科、拉丁   	
		String value = "";
		// The label is fetched only inside the matching case, so an unknown code returns ""
		// without touching context; a known code needs context to be set.
		switch (code) {
		case 1:
			value = context.getString(R.string.music_chinese_popular);
			break;
		case 2:
			value = context.getString(R.string.music_hongkong_taiwan);
			break;
		case 3:
			value = context.getString(R.string.music_japanese_korea);
			break;
		case 4:
			value = context.getString(R.string.music_european_and_american);
			break;
		case 5:
			value = context.getString(R.string.music_electronic);
			break;
		case 6:
			value = context.getString(R.string.music_light);
			break;
		case 7:
			value = context.getString(R.string.music_r_b);
			break;
		case 8:
			value = context.getString(R.string.music_blue);
			break;
		case 9:
			value = context.getString(R.string.music_ballad);
			break;
		case 10:
			value = context.getString(R.string.music_rap);
			break;
		case 11:
			value = context.getString(R.string.music_religious);
			break;
		case 12:
			value = context.getString(R.string.music_rock);
			break;
		case 13:
			value = context.getString(R.string.music_classical);
			break;
		case 14:
			value = context.getString(R.string.music_heavy_metal);
			break;
		case 15:
			value = context.getString(R.string.music_village);
			break;
		case 16:
			value = context.getString(R.string.music_opera);
			break;
		case 17:
			value = context.getString(R.string.music_dance);
			break;
		case 18:
			value = context.getString(R.string.music_jazz);
			break;
		case 19:
			value = context.getString(R.string.music_movie_origial);
			break;
		case 20:
			value = context.getString(R.string.music_disco);
			break;
		case 21:
			value = context.getString(R.string.music_latin);
			break;
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Cases 1 to 13 follow getDietArray's order; for example, code 8 returns the same label as
	 * index 7 of that array.
	 */
	public static String getDietByCode(int code){
	//	 	中餐、西餐、日韩、素食、绿色食品                    
	//	 	营养保健、小吃快餐、不限口味、轻食、                  
	//	 	重辣、烧烤、速食、甜食、 
		String value = "";
		// Anything outside 1 to 13 reaches default and the method returns the empty string.
		switch (code) {
		case 1:
			value = context.getString(R.string.diet_chinese_food);
			break;
		case 2:
			value = context.getString(R.string.diet_western);
			break;
		case 3:
			value = context.getString(R.string.diet_japanese_and_korean_food);
			break;
		case 4:
			value = context.getString(R.string.diet_vegetarian_food);
			break;
		case 5:
			value = context.getString(R.string.diet_green_food);
			break;
		case 6:
			value = context.getString(R.string.diet_nutrition_food);
			break;
		case 7:
			value = context.getString(R.string.diet_snacks);
			break;
		case 8:
			value = context.getString(R.string.diet_any);
			break;
		case 9:
			value = context.getString(R.string.diet_light_food);
			break;
		case 10:
			value = context.getString(R.string.diet_spicy);
			break;
		case 11:
			value = context.getString(R.string.diet_barbecue);
			break;
		case 12:
			value = context.getString(R.string.diet_fast_food);
			break;
		case 13:
			value = context.getString(R.string.diet_dessert);
			break;
		
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Codes 1 to 35 follow getInerestsArray's order; anything else gives "".
	 */
	public static String getInterestsByCode(int code){
			// The empty default is also what comes back when code is 0, so callers cannot tell an
			// unset code from an unknown one by the result alone.
			String value = "";
			// Only the matching case calls context.getString, so codes outside 1 to 35 work even
			// before context is assigned.
			switch (code) {
			case 1:
				value = context.getString(R.string.interests_constellation);
				break;
			case 2:
				value = context.getString(R.string.interests_gardening);
				break;
			case 3:
				value = context.getString(R.string.interests_car);
				break;
			case 4:
				value = context.getString(R.string.interests_reading);
				break;
			case 5:
				value = context.getString(R.string.interests_sport);
				break;
			case 6:
				value = context.getString(R.string.interests_decoration);
				break;
			case 7:
				value = context.getString(R.string.interests_collection);
				break;
			case 8:
				value = context.getString(R.string.interests_listen_music);
				break;
			case 9:
				value = context.getString(R.string.interests_computer_internet);
				break;
			case 10:
				value = context.getString(R.string.interests_online_games);
				break;
			case 11:
				value = context.getString(R.string.interests_electronic_products);
				break;
			case 12:
				value = context.getString(R.string.interests_science);
				break;
			case 13:
				value = context.getString(R.string.interests_cooking);
				break;
			case 14:
				value = context.getString(R.string.interests_shopping);
				break;
			case 15:
				value = context.getString(R.string.interests_yoga);
				break;
			case 16:
				value = context.getString(R.string.interests_gourmet);
				break;
			case 17:
				value = context.getString(R.string.interests_stocks);
				break;
			case 18:
				value = context.getString(R.string.interests_fashion);
				break;
			case 19:
				value = context.getString(R.string.interests_cinema);
				break;
			case 20:
				value = context.getString(R.string.interests_watch_tv);
				break;
			case 21:
				value = context.getString(R.string.interests_art);
				break;
			case 22:
				value = context.getString(R.string.interests_photography);
				break;
			case 23:
				value = context.getString(R.string.interests_tourism);
				break;
			case 24:
				value = context.getString(R.string.interests_instrument_singing);
				break;
			case 25:
				value = context.getString(R.string.interests_volunteer_activities);
				break;
			case 26:
				value = context.getString(R.string.interests_writing);
				break;
			case 27:
				value = context.getString(R.string.interests_handicraft);
				break;
			case 28:
				value = context.getString(R.string.interests_wine_tasting);
				break;
			case 29:
				value = context.getString(R.string.interests_dance);
				break;
			case 30:
				value = context.getString(R.string.interests_theater);
				break;
			case 31:
				value = context.getString(R.string.interests_tea);
				break;
			case 32:
				value = context.getString(R.string.interests_kungfu);
				break;
			case 33:
				value = context.getString(R.string.interests_coffee);
				break;
			case 34:
				value = context.getString(R.string.interests_take_a_walk);
				break;
			case 35:
				value = context.getString(R.string.interests_board_games);
				break;
			default:
				break;
			}
			return value;
		}
	
	
	/**
	 * Cases 1 to 5 mirror getCarSituationArray; code 5 returns the label at index 4 of that array.
	 */
	public static String getCarSituationByCode(int code){
				String value = "";
				// An out-of-range code, such as 6, reaches default and returns "".
				switch (code) {
				case 1:
					value = context.getString(R.string.buy_car_situation_no);
					break;
				case 2:
					value = context.getString(R.string.buy_car_situation_yes);
					break;
				case 3:
					value = context.getString(R.string.buy_car_situation_company);
					break;
				case 4:
					value = context.getString(R.string.buy_car_situation_family);
					break;
				case 5:
					value = context.getString(R.string.buy_car_situation_when_need);
					break;
				default:
					break;
				}
				return value;
			}
	
	
	
	/**
	 * Cases 1 to 6 read the same six resources as getHouseSituationArray, in the same order, so
	 * code 3 equals index 2 of the array.
	 */
	public static String getHouseSituationByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = context.getString(R.string.buy_house_situation_rent);
			break;
		case 2:
			value = context.getString(R.string.buy_house_situation_loan);
			break;
		case 3:
			value = context.getString(R.string.buy_house_situation_no_loan);
			break;
		case 4:
			value = context.getString(R.string.buy_house_situation_with_parent);
			break;
		case 5:
			value = context.getString(R.string.buy_house_situation_company);
			break;
		case 6:
			value = context.getString(R.string.buy_house_situation_when_need);
			break;
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Codes 1 to 11 return the same labels as getIncomeArray at index code-1. Code 12 returns a
	 * label that the array does not contain, and anything else returns "".
	 */
	public static String getIncomeByCode(int code){
				String value = "";
				switch (code) {
				case 1:
					value = context.getString(R.string.income_below_2000);
					break;
				case 2:
					value = context.getString(R.string.income_2000_to_3000);
					break;
				case 3:
					value = context.getString(R.string.income_3000_to_4000);
					break;
				case 4:
					value = context.getString(R.string.income_4000_to_5000);
					break;
				case 5:
					value = context.getString(R.string.income_5000_to_7000);
					break;
				case 6:
					value = context.getString(R.string.income_7000_to_10000);
					break;
				case 7:
					value = context.getString(R.string.income_10000_to_15000);
					break;
				case 8:
					value = context.getString(R.string.income_15000_to_20000);
					break;
				case 9:
					value = context.getString(R.string.income_20000_to_30000);
					break;
				case 10:
					value = context.getString(R.string.income_30000_to_5000);
					break;
				case 11:
					value = context.getString(R.string.income_above_50000);
					break;
				// This extra case reads a resource that getIncomeArray never includes, so a picker
				// built from that array never produces code 12; only a value that arrives from
				// elsewhere reaches it.
				case 12:
					value = context.getString(R.string.income_any);
					break;
				
				default:
					break;
				}
				return value;
			}
	
	
	/**
	 * Cases 1 to 12 follow getOccupationArray's order; code 12 maps to the last entry, index 11.
	 */
	public static String getOccupationByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = context.getString(R.string.ocupation_computer_internet_communications);
			break;
		case 2:
			value = context.getString(R.string.ocupation_production_process_manufacturing);
			break;
		case 3:
			value = context.getString(R.string.ocupation_business_services_self_employed);
			break;
		case 4:
			value = context.getString(R.string.ocupation_finance_banking_investment_insurance);
			break;
		case 5:
			value = context.getString(R.string.ocupation_culture_advertising_media);
			break;
		case 6:
			value = context.getString(R.string.ocupation_entertainment_arts_performing);
			break;
		case 7:
			value = context.getString(R.string.ocupation_medical_nursing_pharmaceutical);
			break;
		case 8:
			value = context.getString(R.string.ocupation_lawyers_legal);
			break;
		case 9:
			value = context.getString(R.string.ocupation_education_training);
			break;
		case 10:
			value = context.getString(R.string.ocupation_civil_institution);
			break;
		case 11:
			value = context.getString(R.string.ocupation_student);
			break;
		case 12:
			value = context.getString(R.string.ocupation_none);
			break;
		
		default:
			break;
		}
		return value;
	}

	/**
	 * Cases 1 to 7 match getEducationArray, not getMateEducationArray; passing a mate education
	 * code here gives a label from the other list.
	 */
	public static String getEducationByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = context.getString(R.string.education_secondary_and_below)	;
			break;
		case 2:
			value = context.getString(R.string.education_senior);
			break;
		case 3:
			value = context.getString(R.string.education_college);
			break;
		case 4:
			value = context.getString(R.string.education_undergrated);
			break;
		case 5:
			value = context.getString(R.string.education_master);
			break;
		case 6:
			value = context.getString(R.string.education_doctor);
			break;
		case 7:
			value = context.getString(R.string.education_other);
			break;
		
		default:
			break;
		}
		return value;
	}
	/**
	 * Returns the string form of code*10 for codes 1 to 10, matching getAppearanceArray; for
	 * example, code 7 gives "70", the entry at index 6. The strings are literals, so no context is
	 * needed. Codes such as 0 or 11 return "".
	 */
	public static String getAppearanceByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = "10";
			break;
		case 2:
			value = "20";
			break;
		case 3:
			value = "30";
			break;
		case 4:
			value = "40";
			break;
		case 5:
			value = "50";
			break;
		case 6:
			value = "60"	;
			break;
		case 7:
			value = "70";
			break;
		case 8:
			value = "80";
			break;
		case 9:
			value = "90";
			break;
		case 10:
			value = "100";
			break;
			
			
		default:
			break;
		}
		return value;
	}
	/**
	 * Cases 1 to 5 follow getBloodTypeArray's order, so code 5 gives the last label, index 4.
	 * Other codes return "".
	 */
	public static String getBloodTypeByCode(int code){
		String value = "";
		switch (code) {
		case 1:
			value = context.getString(R.string.blood_type_a);
			break;
		case 2:
			value = context.getString(R.string.blood_type_b);
			break;
		case 3:
			value = context.getString(R.string.blood_type_ab);
			break;
		case 4:
			value = context.getString(R.string.blood_type_o);
			break;
			
		case 5:
			value = context.getString(R.string.blood_type_other);
			break;
		default:
			break;
		}
		return value;
	}
	/**
	 * Codes 1 to 11 map to the eleven labels of getReligionArray in order; for example, code 9
	 * returns the entry at index 8. Any other code leaves value empty.
	 */
	public static String getReligionByCode(int code){
		String value = "";
		// Like the other resource-backed lookups, the switch calls context only when a case
		// matches, so an unknown code never dereferences context.
		switch (code) {
		case 1:
			value = context.getString(R.string.religion_atheism);
			break;
		case 2:
			value = context.getString(R.string.religion_buddhism);
			break;
		case 3:
			value = context.getString(R.string.religion_taoism);
			break;
		case 4:
			value = context.getString(R.string.religion_christian);
			break;
		case 5:
			value = context.getString(R.string.religion_catholic_church);
			break;
		case 6:
			value = context.getString(R.string.religion_confucianism);
			break;
		case 7:
			value = context.getString(R.string.religion_judaism);
			break;
		case 8:
			value = context.getString(R.string.religion_hui_church);
			break;
		case 9:
			value = context.getString(R.string.religion_islam);
			break;
		case 10:
			value = context.getString(R.string.religion_hinduism);
			break;
		case 11:
			value = context.getString(R.string.religion_other);
			break;
		default:
			break;
		}
		return value;
	}
}
