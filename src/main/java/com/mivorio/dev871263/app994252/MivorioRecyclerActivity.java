/*
 * Fills the recycler with one labelled tile for each class name from getActivityClassNames. The
 * adapter turns each name into a component in this package and labels the tile from the manifest.
 * A tap on a tile starts that component through Navigator, so the interstitial helper decides when
 * the screen opens.
 */
package com.mivorio.dev871263.app994252;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen whose content is a grid of the app's sections, named by getActivityClassNames; a tap
 * opens that section through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected DetachingRecyclerView recyclerView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, because setupLayout sets the content view that holds the
        // recycler.
        setupActivityViews();
        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        // The 2 is handed to ColumnGridLayoutManager; DashboardTest expects 2 columns normally and
        // 4 on a wide large screen.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        // The array is read once, here, so the sections don't change while the screen lives.
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    private final class SectionAdapter extends RecyclerView.Adapter<SectionHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            // Names are relative to the package: "Gallery207820" becomes the package name plus
            // ".Gallery207820".
            ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            // Stored before the label lookup, so a tap still works when that lookup fails.
            holder.component = component;
            try {
                // The tile shows the activity's manifest label, and the raw class name if the
                // manifest has no such activity.
                PackageManager pm = getPackageManager();
                ((TextView) holder.itemView).setText(pm.getActivityInfo(component, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                ((TextView) holder.itemView).setText(classNames[position]);
            }
        }
    }

    private final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ComponentName component;

        SectionHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder; a rebind only swaps the component, so a
            // recycled tile opens its current section.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An explicit intent for the stored component, started through Navigator rather than
            // directly.
            Navigator.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(component));
        }
    }
}
