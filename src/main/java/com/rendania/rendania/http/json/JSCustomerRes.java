/*
 * Wraps a list of JSCustomer records with a total count; total_count is set on its own and is not
 * derived from the list size.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSCustomerRes {

	protected List<JSCustomer>  list;
	protected int		total_count;

	public List<JSCustomer> getList() {
		return list;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setList(List<JSCustomer> list) {
		this.list = list;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
