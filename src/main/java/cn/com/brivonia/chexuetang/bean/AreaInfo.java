/*
 * Tree node for an area: a code and a name, plus an optional list of child areas of the same type
 * for nesting. children stays null until setChildren is called, and toString prints the whole
 * subtree recursively.
 */
package cn.com.brivonia.chexuetang.bean;

import java.util.ArrayList;

public class AreaInfo {
	private String code;
	private String name;
	private ArrayList<AreaInfo> children;

	public AreaInfo(String code, String name) {
		super();
		this.code = code;
		this.name = name;
	}

	public AreaInfo() {
		super();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<AreaInfo> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<AreaInfo> children) {
		this.children = children;
	}

	@Override
	public String toString() {
		return "AreaInfo [code=" + code + ", name=" + name + ", children="
				+ children + "]";
	}

}
