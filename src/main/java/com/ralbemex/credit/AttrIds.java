/*
 * Holds constant int arrays and matching index constants in a nested Styleable class, grouped in
 * sets that share a name prefix. Each index constant is a 0-based position into the array with the
 * same prefix, so an entry, or a result read by position against that array, is found through the
 * constant. All values are fixed at compile time and nothing here changes at runtime.
 */
package com.ralbemex.credit;

public final class AttrIds {

	public static final class Styleable {
		/**
		 * Sixteen entries, matched by the CustomProgressBar_ indexes 0 to 15; reordering the array
		 * would make every index select the wrong entry.
		 */
		public static final int[] CustomProgressBar = { 2130771968,
				2130771969, 2130771970, 2130771971,
				2130771972, 2130771973, 2130771974,
				2130771975, 2130771976, 2130771977,
				2130771978, 2130771979, 2130771980,
				2130771981, 2130771982, 2130771983 };

		/**
		 * Indexes are positions, not values: CustomProgressBar_pbarColor is 0, so it selects the
		 * first array entry.
		 */
		public static final int CustomProgressBar_pbarColor = 0;

		public static final int CustomProgressBar_pbarWidth = 1;

		public static final int CustomProgressBar_pbarSpeed = 2;

		public static final int CustomProgressBar_shape = 3;

		public static final int CustomProgressBar_annulusColor = 4;

		public static final int CustomProgressBar_annulusWidth = 5;

		public static final int CustomProgressBar_strokeColor = 6;

		public static final int CustomProgressBar_strokeWidth = 7;

		public static final int CustomProgressBar_startDegrees = 8;

		public static final int CustomProgressBar_textColor = 9;

		public static final int CustomProgressBar_textSize = 10;

		public static final int CustomProgressBar_percentTextSize = 11;

		public static final int CustomProgressBar_percentSpace = 12;

		public static final int CustomProgressBar_showText = 13;

		public static final int CustomProgressBar_isSolid = 14;

		public static final int CustomProgressBar_borderRadius = 15;

		/**
		 * Also sixteen entries, read with the SmoothProgressBar_ indexes 0 to 15 below.
		 */
		public static final int[] SmoothProgressBar = { 2130771984,
				2130771985, 2130771986,
				2130771987, 2130771988,
				2130771989, 2130771990,
				2130771991, 2130771992,
				2130771993, 2130771994,
				2130771995, 2130771996,
				2130771997, 2130771998,
				2130771999 };

		/**
		 * spbStyle takes position 0 and spb_gradients position 15, covering the array exactly.
		 */
		public static final int SmoothProgressBar_spbStyle = 0;

		public static final int SmoothProgressBar_spb_color = 1;

		public static final int SmoothProgressBar_spb_stroke_width = 2;

		public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
		
		public static final int SmoothProgressBar_spb_sections_count = 4;
		
		public static final int SmoothProgressBar_spb_speed = 5;
		
		public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
		
		public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
		
		public static final int SmoothProgressBar_spb_interpolator = 8;
		
		public static final int SmoothProgressBar_spb_reversed = 9;
		
		public static final int SmoothProgressBar_spb_mirror_mode = 10;
		
		public static final int SmoothProgressBar_spb_colors = 11;
		
		public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
		
		public static final int SmoothProgressBar_spb_background = 13;
		
		public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
		
		public static final int SmoothProgressBar_spb_gradients = 15;
		
		/**
		 * Seven entries; the SwipeLayout_ indexes run 0 to 6, with clickToClose last.
		 */
		public static final int[] SwipeLayout = { 2130772000,
				2130772001, 2130772002,
				2130772003, 2130772004,
				2130772005, 2130772006 };

		public static final int SwipeLayout_drag_edge = 0;

		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;

		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;

		public static final int SwipeLayout_topEdgeSwipeOffset = 3;

		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;

		public static final int SwipeLayout_show_mode = 5;

		public static final int SwipeLayout_clickToClose = 6;

		/**
		 * A single entry, so SwipeListView_right_width, at 0, is its only valid index.
		 */
		public static final int[] SwipeListView = { 2130772007 };

		public static final int SwipeListView_right_width = 0;
		
		////////////////////SwitchTitle///////////
		public static final int[] switchTitle = {
			2130772008, 2130772009,
			2130772010, 2130772011,
			2130772012,2130772013,
			2130772014,2130772015
		};
		/**
		 * Eight switchTitle entries map to indexes 0 to 7; a new array entry would need a new
		 * index at 8.
		 */
		public static final int switchTitle_tabTxtActiveColor = 0;
		public static final int switchTitle_tabTxtDisableColor = 1;
		public static final int switchTitle_tabLineColor = 2;
		public static final int switchTitle_tabTxtSize = 3;
		public static final int switchTitle_tabLineHeight = 4;
		public static final int switchTitle_tabPadding = 5;
		public static final int switchTitle_showDivider = 6;
		public static final int switchTitle_dividerColor = 7;

	}

}
