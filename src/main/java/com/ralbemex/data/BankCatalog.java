/*
 * Static lookup tables for banks, filled once when the class loads: full-to-short bank names, a
 * code-keyed BankCard table, short-name-to-code links, filter-code icons and email-domain numbers.
 * Short-name lookups resolve in two steps, short name to code through shortNameToCode and then
 * code to BankCard through banks, so a short name needs an entry in both maps. Misses come back as
 * -1 for resource ids and as an empty string for names and codes; getBank is the exception and
 * returns null. The getters for whole tables return copies, so callers cannot change the shared
 * maps through them.
 */
package com.ralbemex.data;

import android.text.TextUtils;

import com.huishuakapa19.credit.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class BankCatalog {
	/**
	 * Maps a full bank name to its short name. Only getShortBankName reads it, and it falls back
	 * to the input when a name is absent.
	 */
	private static HashMap<String, String> bankShortNames = new HashMap<String, String>();
	/**
	 * Keyed by the bank code string. LinkedHashMap keeps insertion order, so getBanks and
	 * getIdByName walk the banks in the order the static block adds them: codes 1 to 21, then 41,
	 * 42 and 43.
	 */
	private static LinkedHashMap<String, BankCard> banks = new LinkedHashMap<String, BankCard>();
	/**
	 * Maps a short name to a bank code. Its keys must match the short names stored in banks,
	 * because getLogoByShortName and getNameByShortName look the code up here first.
	 */
	private static LinkedHashMap<String, String> shortNameToCode = new LinkedHashMap<String, String>();
	/**
	 * Maps a filter code to a drawable id; getIconResId reads it.
	 */
	private static HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();
	/**
	 * Keys are domain suffixes that include the @ sign. The shown values are 0 and 2 to 8, and the
	 * map leaves this class only as a copy from getEmailDomainIds.
	 */
	private static HashMap<String, Integer> emailDomainIds = new HashMap<String, Integer>();
	
	static{
		// Runs once at class load. Every table is filled here, and no shown method writes to them
		// afterwards.
		bankShortNames.put("招商银行", "招行");
		bankShortNames.put("建设银行", "建行");
		bankShortNames.put("工商银行", "工行");
		bankShortNames.put("中国银行", "中行");
		bankShortNames.put("农业银行", "农行");
		bankShortNames.put("浦发银行", "浦发");
		bankShortNames.put("兴业银行", "兴业");
		bankShortNames.put("中信银行", "中信");
		bankShortNames.put("民生银行", "民生");
		bankShortNames.put("广发银行", "广发");
		bankShortNames.put("交通银行", "交行");
		bankShortNames.put("华夏银行", "华夏");
		bankShortNames.put("光大银行", "光大");
		bankShortNames.put("平安银行", "平安");
		bankShortNames.put("花旗银行", "花旗");
		bankShortNames.put("邮政储蓄", "邮政");
		
		iconResIds.put("FX",R.drawable.filter_other_fx);
		iconResIds.put("DZ",R.drawable.filter_other_dz);
		iconResIds.put("ZS",R.drawable.filter_other_zs);
		iconResIds.put("JF",R.drawable.filter_other_jf);
		iconResIds.put("DJ",R.drawable.filter_other_dj);
		iconResIds.put("MD",R.drawable.filter_other_md);
		iconResIds.put("LJ",R.drawable.filter_other_lj);
		iconResIds.put("TJ",R.drawable.filter_other_tj);
		
		// The last constructor argument is an int kept per bank. Across the entries below its
		// values cover 1 to 24 with no repeats.
		banks.put("1", new BankCard("1", "广发银行", "广发",R.drawable.icon_bank_gf, 
				 R.drawable.bklogo_gf, 14));
		banks.put("2", new BankCard("2", "中信银行", "中信", R.drawable.icon_bank_zx,
				 R.drawable.bklogo_zx, 8));
		banks.put("3", new BankCard("3", "光大银行", "光大", R.drawable.icon_bank_gd, 
				 R.drawable.bklogo_gd, 11));
		banks.put("4", new BankCard("4", "农业银行", "农行", R.drawable.icon_bank_ny, 
				 R.drawable.bklogo_ny, 2));
		banks.put("5", new BankCard("5", "花旗银行", "花旗", R.drawable.icon_bank_hq, 
				 R.drawable.bklogo_hq, 16));
		banks.put("6", new BankCard("6", "渣打银行", "渣打银行", R.drawable.icon_bank_zd, 
				 R.drawable.bklogo_zd, 15));
		banks.put("7", new BankCard("7", "平安银行", "平安", R.drawable.icon_bank_pa, 
				 R.drawable.bklogo_pa, 12));
		banks.put("8", new BankCard("8", "华夏银行", "华夏", R.drawable.icon_bank_hx, 
				 R.drawable.bklogo_hx, 13));
		banks.put("9", new BankCard("9", "浦发银行", "浦发", R.drawable.icon_bank_pf, 
				 R.drawable.bklogo_pf, 10));
		banks.put("10",new BankCard("10", "兴业银行", "兴业", R.drawable.icon_bank_xy, 
				 R.drawable.bklogo_xy, 9));
		banks.put("11",new BankCard("11", "民生银行", "民生", R.drawable.icon_bank_ms, 
				 R.drawable.bklogo_ms, 7));
		banks.put("12",new BankCard("12", "北京银行", "北京银行", R.drawable.icon_bank_bj, 
				 R.drawable.bklogo_bj, 19));
		banks.put("13",new BankCard("13", "建设银行", "建行", R.drawable.icon_bank_js, 
				 R.drawable.bklogo_js, 3));
		banks.put("14",new BankCard("14", "工商银行", "工行", R.drawable.icon_bank_gs, 
				 R.drawable.bklogo_gs, 1));
		banks.put("15",new BankCard("15", "中国银行", "中行", R.drawable.icon_bank_zg, 
				 R.drawable.bklogo_zg, 4));
		banks.put("16",new BankCard("16", "交通银行", "交行", R.drawable.icon_bank_jt, 
				 R.drawable.bklogo_jt, 6));
		banks.put("17",new BankCard("17", "广州银行", "广州银行", R.drawable.icon_bank_gz, 
				 R.drawable.bklogo_gz, 21));
		banks.put("18",new BankCard("18", "包商银行", "包商银行", R.drawable.icon_bank_bs, 
				 R.drawable.bklogo_bs, 23));
		banks.put("19",new BankCard("19", "上海银行", "上海银行", R.drawable.icon_bank_sh, 
				 R.drawable.bklogo_sh, 22));
		banks.put("20",new BankCard("20", "重庆银行", "重庆银行", R.drawable.icon_bank_cq, 
				 R.drawable.bklogo_cq, 20));
		banks.put("21",new BankCard("21", "招商银行", "招行", R.drawable.icon_bank_zs, 
				 R.drawable.bklogo_zs, 5));
		banks.put("41",new BankCard("41", "邮政储蓄", "邮政", R.drawable.icon_bank_yz, 
				 R.drawable.bklogo_yz, 18));	
		banks.put("42",new BankCard("42", "中国银联", "银联", R.drawable.icon_bank_yl, 
				 R.drawable.bklogo_yl, 17));
		banks.put("43",new BankCard("43", "天津银行", "天津银行", R.drawable.icon_bank_tj, 
				 R.drawable.bklogo_tj, 24));						 		
		
		// Each short name maps back to the code whose BankCard carries that same short name; for
		// example 招行 gives 21, whose entry has the name 招商银行.
		shortNameToCode.put("广发", "1");
		shortNameToCode.put("中信", "2");
		shortNameToCode.put("光大", "3");
		shortNameToCode.put("农行", "4");
		shortNameToCode.put("花旗", "5");
		shortNameToCode.put("渣打银行", "6");
		shortNameToCode.put("平安", "7");
		shortNameToCode.put("华夏", "8");
		shortNameToCode.put("浦发", "9");
		shortNameToCode.put("兴业", "10");
		shortNameToCode.put("民生", "11");
		shortNameToCode.put("北京银行", "12");
		shortNameToCode.put("建行", "13");
		shortNameToCode.put("工行", "14");
		shortNameToCode.put("中行", "15");
		shortNameToCode.put("交行", "16");
		shortNameToCode.put("广州银行", "17");
		shortNameToCode.put("包商银行", "18");
		shortNameToCode.put("上海银行", "19");
		shortNameToCode.put("重庆银行", "20");
		shortNameToCode.put("招行", "21");
		shortNameToCode.put("邮政", "41");
		shortNameToCode.put("银联", "42");
		shortNameToCode.put("天津银行", "43");
		
		emailDomainIds.put("@qq.com", 0);		
		emailDomainIds.put("@163.com", 2);
		emailDomainIds.put("@126.com", 3);
		emailDomainIds.put("@sina.com", 4);
		emailDomainIds.put("@sohu.com", 5);
		emailDomainIds.put("@hotmail.com", 6);
		emailDomainIds.put("@189.cn", 7);
		emailDomainIds.put("@139.com", 8);
	}
	
	/**
	 * Null or empty input returns an empty string. Otherwise the name is looked up in
	 * bankShortNames, and the short form is returned if one is found, else the input unchanged.
	 * For example 招商银行 gives 招行, while 渣打银行, which has no entry there, comes back as 渣打银行.
	 */
	public static String getShortBankName(String bankName){
		String bankShortName = "";
		if(TextUtils.isEmpty(bankName)){
	    			
		}
		else {
			bankShortName = bankName;        		
			if(!TextUtils.isEmpty(bankShortNames.get(bankShortName))){
				bankShortName = bankShortNames.get(bankShortName);
			}			    			
		}
		return bankShortName;
	}
	
	/**
	 * Returns the BankCard held in the map itself, not a copy, and null for an unknown or null id.
	 */
	public static BankCard getBank(String id){
		return BankCatalog.banks.get(id);
	}
	
	/**
	 * Returns the bank's logo; -1 when the id is unknown or null.
	 */
	public static int getLogoById(String id){
		BankCard b = BankCatalog.banks.get(id);
		if(b == null){
			return -1;
		}		
		return b.getLogoResId();		
	}
	/**
	 * Two-step lookup. An unknown short name yields a null code, banks.get(null) finds nothing,
	 * and -1 is returned; 工行, by contrast, gives code 14 and that bank's logo id.
	 */
	public static int getLogoByShortName(String shortName){
		String id = shortNameToCode.get(shortName);
		BankCard b = BankCatalog.banks.get(id);
		if(b == null){
			return -1;
		}		
		return b.getLogoResId();
	}
	/**
	 * Same two-step lookup as getLogoByShortName, but a miss yields an empty string; 工行 resolves
	 * through code 14 to 工商银行.
	 */
	public static String getNameByShortName(String shortName){
		String id = shortNameToCode.get(shortName);
		BankCard b = BankCatalog.banks.get(id);
		if(b == null){
			return "";
		}		
		return b.getName();
	}
	/**
	 * Goes from a code to a short name, the reverse of shortNameToCode, and returns an empty
	 * string for an unknown code.
	 */
	public static String getShortNameById(String id){
		BankCard b = BankCatalog.banks.get(id);
		if(b == null){
			return "";
		}		
		return b.getShortName();		
	}
	/**
	 * Scans banks in insertion order and compares full names exactly. A null name never matches,
	 * so it falls through to the empty string. The first match wins, though no two shown entries
	 * share a name.
	 */
	public static String getIdByName(String name){		
		for(String key : BankCatalog.banks.keySet()){
			BankCard b = BankCatalog.banks.get(key);
			if(name!=null && name.equals(b.getName())) {
				return b.getId();				
			}							
		}
		return "";
	}
	
	/**
	 * Shallow copy: the caller may add or remove entries freely, but the BankCard objects are the
	 * same ones the catalog holds.
	 */
	public static LinkedHashMap<String, BankCard> getBanks(){
		LinkedHashMap<String, BankCard> copy = new LinkedHashMap<String, BankCard>();
		copy.putAll(BankCatalog.banks);
		return copy;
	}
	
	/**
	 * Checks for empty input and for a missing key before returning, because unboxing a null
	 * Integer would throw a NullPointerException; unknown codes give -1.
	 */
	public static int getIconResId(String filterCode){
		if(TextUtils.isEmpty(filterCode) || iconResIds.get(filterCode) == null){
			return -1;
		}
		return iconResIds.get(filterCode);
	}
	
	/**
	 * Returns a new HashMap, so callers can change it without touching the static table; Integer
	 * values are immutable, so the copy shares nothing mutable.
	 */
	public static HashMap<String, Integer> getEmailDomainIds(){
		HashMap<String, Integer> copy = new HashMap<String, Integer>();
		copy.putAll(BankCatalog.emailDomainIds);
		return copy;
		
	}
}
