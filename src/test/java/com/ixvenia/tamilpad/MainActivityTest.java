package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void homeShowsCategoryCountsFromService() {
		MainActivity home = start(MainActivity.class, new Intent());
		assertEquals("சிறுகதை(2)", ((TextView) home.findViewById(R.id.storylink)).getText().toString());
		assertEquals("கட்டுரை(1)", ((TextView) home.findViewById(R.id.articlelink)).getText().toString());
		assertEquals("நாடகம்(0)", ((TextView) home.findViewById(R.id.drama)).getText().toString());
	}
}
