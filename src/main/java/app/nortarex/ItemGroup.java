package app.nortarex;


import android.text.TextUtils;
import java.util.ArrayList;

import app.quote3.Quote2;

public final class ItemGroup {

	public final String name;
	public final ArrayList items = new ArrayList();
	public Quote2 info = null;


	public ItemGroup(String name)
	{
		// When TextUtils.isEmpty(name) returns true, an empty name is stored.
		if (TextUtils.isEmpty(name))
			name = "";
		this.name = name;
	}

}
