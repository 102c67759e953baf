/*
 * Parsed coupon reply: data holds one Data per coupon. The amount and both validity times are kept
 * as strings exactly as received, so any arithmetic or date comparison needs parsing first. Only
 * id and ticket_state are integers.
 */
package com.Qualatix.weartogether.bean;

import java.io.Serializable;
import java.util.List;

/**
 * User coupons from getUserCoupon.
 */
public class Coupon extends BaseEntity {
	public List<Data> data;

	public static class Data implements Serializable {
		public int id;
		public String ticket_money;
		public String ticket_start_time;
		public String ticket_end_time;
		public int ticket_state;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setTicket_money(String ticket_money) {
			this.ticket_money = ticket_money;
		}

		public void setTicket_start_time(String ticket_start_time) {
			this.ticket_start_time = ticket_start_time;
		}

		public void setTicket_end_time(String ticket_end_time) {
			this.ticket_end_time = ticket_end_time;
		}

		public void setTicket_state(int ticket_state) {
			this.ticket_state = ticket_state;
		}
	}
}
