package com.fenneza.fm.common.sms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按模板读出短信中的流量数值。模板是短信原文，其中的数值位置写作 {键名}，
 * 例如 "已用{usedFlow}MB，剩余{remainFlow}MB"；数值以短信单位的 1/1024 计，保留小数。
 */
public final class SmsUsageParser {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

	/**
	 * 返回模板中出现且在 keys 中的键及其数值；短信与模板不符时为空
	 */
	public static Map<String, Integer> parseUsage(String body, String template, String[] keys) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		List<String> names = new ArrayList<String>();
		StringBuilder regex = new StringBuilder();
		Matcher placeholder = PLACEHOLDER.matcher(template);
		int last = 0;
		while (placeholder.find()) {
			regex.append(Pattern.quote(template.substring(last, placeholder.start())));
			regex.append("\\s*(\\d+(?:\\.\\d+)?)\\s*");
			names.add(placeholder.group(1));
			last = placeholder.end();
		}
		regex.append(Pattern.quote(template.substring(last)));
		Matcher matcher = Pattern.compile(regex.toString()).matcher(body);
		if (matcher.find()) {
			for (int i = 0; i < names.size(); i++) {
				for (String key : keys) {
					if (key.equals(names.get(i))) {
						result.put(key, (int) Math.round(Double.parseDouble(matcher.group(i + 1)) * 1024));
					}
				}
			}
		}
		return result;
	}
}
