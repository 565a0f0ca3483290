/*
 * Inflates the info_about screen and wires one button. The button opens the address stored in the
 * myAplications string resource with an ACTION_VIEW intent, so the system picks whichever app
 * handles that address.
 */
package com.alviza.makeupschool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class InfoFragment extends Fragment {

    public InfoFragment() {
        // Пустой конструктор требуется для Фрегмента
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.info_about, parent, false);
        TextView albumTitle = (TextView) v.findViewById(R.id.textView1);
        TextView textView2 = (TextView) v.findViewById(R.id.textView2);
        TextView textView3 = (TextView) v.findViewById(R.id.textView3);
        TextView TextViewDev = (TextView) v.findViewById(R.id.TextViewDev);
        Button Developer = (Button) v.findViewById(R.id.ButtonDev);
        Developer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The resource is resolved at click time, so this needs the fragment to still be
                // attached.
                Uri address = Uri.parse(getResources().getString(R.string.myAplications));
                Intent surf = new Intent(Intent.ACTION_VIEW, address);
                // Throws ActivityNotFoundException if no installed app can handle the address.
                startActivity(surf);
            }
        });

        return v;
    }

}
