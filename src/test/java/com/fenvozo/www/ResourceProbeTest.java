package com.fenvozo.www;

import static com.fenvozo.www.ResourcePublishTest.*;

import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.miritix.www.activity.FaBuResDetailActivity;

import org.junit.Test;

public class ResourceProbeTest extends AppTestBase {
	@Test
	public void probe() throws Exception {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		fillForm(d);
		type(rows(d).get(0), STEEL, "A", "a", "1", "fa", "1", "1");
		d.findViewById(R.id.add_res).performClick();
		type(rows(d).get(0), STEEL, "B", "b", "2", "fb", "2", "2");
		d.findViewById(R.id.add_res).performClick();
		type(rows(d).get(0), STEEL, "C", "c", "3", "fc", "3", "3");
		d.findViewById(R.id.add_res).performClick();
		type(rows(d).get(0), STEEL, "D", "d", "4", "fd", "4", "4");
		ListView l = rowList(d);
		System.out.println("PROBE list h=" + l.getHeight() + " children=" + l.getChildCount() + " count=" + l.getCount());
		dump(d);
		l.scrollListBy(60); settle(); dump(d);
		l.scrollListBy(150); settle(); dump(d);
		l.scrollListBy(-300); settle(); dump(d);
	}
	static void dump(FaBuResDetailActivity d) {
		ListView l = rowList(d);
		StringBuilder sb = new StringBuilder("PROBE first=" + l.getFirstVisiblePosition() + ":");
		for (int i = 0; i < l.getChildCount(); i++) {
			View c = l.getChildAt(i);
			TextView t = (TextView) c.findViewById(R.id.ResourceName);
			sb.append(" [" + c.getTop() + "," + c.getHeight() + " " + (t == null ? "-" : t.getText() + "/" + t.getTag()) + "]");
		}
		System.out.println(sb);
	}
}
