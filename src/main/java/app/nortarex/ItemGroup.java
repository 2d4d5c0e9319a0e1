package app.nortarex;

import android.support.v4.media.e_2;

import java.util.ArrayList;

import app.quote3.Quote2;

public final class ItemGroup {

	public final String name;
	public final ArrayList items = new ArrayList();
	public Quote2 info = null;


	public ItemGroup(String name)
	{
		// When e_2.m(name) returns true, an empty name is stored.
		if (e_2.m(name))
			name = "";
		this.name = name;
	}

}
