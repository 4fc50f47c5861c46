/*
 * Shows every row of the Other table in a grid, with a header cell first; tapping a cell shows its
 * content in a Snackbar and a long press toggles its bookmark. onCreate loads the list once from
 * DataBaseHelper and hands the same list to the adapter and to MyGridLayoutManager (four columns,
 * header shown). The long-press listener updates the database, flips the bookmark in the shared
 * list and redraws all cells through the adapter field. Back, the toolbar arrow and the home menu
 * item all go to the categories screen through ForAll.goToCategories.
 */
package com.galtevo.mansoo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevo.mansoo.adapters.MyGridLayoutManager;
import com.galtevo.mansoo.db.DataBaseHelper;
import com.galtevo.mansoo.models.Other;
import com.galtevo.mansoo.utils.ForAll;

import java.util.List;

public class FastInfoActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Typeface tfBold;
    private Typeface tfLight;
    private DataBaseHelper dataBaseHelper;
    private List<Other> otherList;
    /**
     * Kept as a field so the long-press listener inside the adapter can call notifyDataSetChanged
     * on it.
     */
    private OtherInfoRecyclerViewAdapter adapterRecyclerView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fastinfo_activity);
        toolbar = findViewById(R.id.toolbar);


        // Both typefaces are loaded from the app's assets once and then applied to the cells in
        // onBindViewHolder.
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        dataBaseHelper = new DataBaseHelper(this);
        // Read once; the list is not reloaded while the activity lives, and later changes are made
        // to this same list.
        otherList = dataBaseHelper.getAllOther();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);

        adapterRecyclerView = new OtherInfoRecyclerViewAdapter(otherList);
        recyclerView.setAdapter(adapterRecyclerView);

        // The layout manager gets the same list as the adapter, along with a span count of four.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this,4,otherList);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);

        toolbar.setTitle(getString(R.string.action_fast_info));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForAll.goToCategories(FastInfoActivity.this, null);
            }
        });

    }

    /**
     * Adapter position 0 is the header, and positions 1 to n map to otherList index position - 1;
     * for example, position 3 shows otherList.get(2).
     */
    public class OtherInfoRecyclerViewAdapter extends RecyclerView.Adapter<OtherInfoRecyclerViewAdapter.ViewHolder>{


        /**
         * Only these two view types exist, and getItemViewType picks TYPE_HEADER for position 0
         * alone.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        private final List<Other> otherList;
        /**
         * Scratch field reassigned on each bind, click and long press to hold the item being
         * handled.
         */
        private Other other;

        public OtherInfoRecyclerViewAdapter(List<Other> otherList) {
            this.otherList = otherList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private TextView tvMessage;
            private View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvMessage = itemView.findViewById(R.id.tv_message);
            }
        }

        // One extra item for the header row
        @Override
        public int getItemCount() { return otherList.size() + 1; }


        @Override
        public OtherInfoRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the enclosing activity's system services, and the layout is
            // chosen by view type.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View gridCell = null;
            if(viewType == TYPE_HEADER){
                gridCell = inflater.inflate(R.layout.fastinfo_header, parent, false);
            }else{
                gridCell = inflater.inflate(R.layout.fastinfo_row, parent, false);
            }

            return new ViewHolder(gridCell);
        }

        @Override
        public void onBindViewHolder(final OtherInfoRecyclerViewAdapter.ViewHolder holder, final int position) {
            // The header shows list_null_message only when the list is empty; otherwise it keeps
            // its layout's own text.
            if(holder.getItemViewType() == TYPE_HEADER ){
                holder.tvMessage.setTypeface(tfLight);
                if(otherList.size()<=0){
                    holder.tvMessage.setText(getString(R.string.list_null_message));

                }
                return;
            }else{
                // With an empty list getItemCount is 1, so only the header exists and this branch
                // is not reached in that case.
                if(otherList.size()>0) {
                    other = otherList.get(position - 1);
                    holder.tvTitle.setTypeface(tfLight);
                    holder.tvTitle.setText(other.getTitle());
                    // A bookmark value of 1 gets the marked colors and any other value gets the
                    // normal ones; both branches set colors so a recycled cell never keeps the
                    // colors of its previous item.
                    if (other.getBookmark() == 1 ){
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkTextColor));
                    }else{
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoTextColor));

                    }
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is the one captured at bind time, so the item is looked
                            // up again by that index when the cell is tapped.
                            other = otherList.get(position - 1);
                            Snackbar.make(view, other.getContent(), Snackbar.LENGTH_LONG).show();
                        }
                    });
                    // Long click toggles the bookmark
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            other = otherList.get(position - 1);
                            // The database call receives the item before its flag is flipped here,
                            // and the in-memory value then moves from 0 to 1 or from any other
                            // value to 0.
                            dataBaseHelper.addOrRemoveOtherInfoBookmark(other);
                            if (other.getBookmark() == 0) {
                                other.setBookmark(1);
                            } else {
                                other.setBookmark(0);
                            }
                            // Writes the changed item back at the same index, which is position -
                            // 1, the same mapping used when binding.
                            otherList.set(position - 1, other);
                            // Rebinds every cell so the toggled item is drawn again with its new
                            // colors.
                            adapterRecyclerView.notifyDataSetChanged();
                            // Returning true consumes the long press, so the tap handler does not
                            // also show the Snackbar.
                            return true;
                        }
                    });
                }else {
                    return;
                }
            }

        }


        @Override
        public int getItemViewType(int position) {
            if(position == 0 ){
                return TYPE_HEADER;
            }else {
                return TYPE_ADAPTERVIEW;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fastinfo, menu);
        // The help item is hidden, so the action_help case below is not offered to the user from
        // this screen.
        MenuItem itemHelp = menu.findItem(R.id.action_help);
        itemHelp.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only help and home are handled; any other item goes straight to the superclass.
        switch (id) {
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
            case R.id.action_home:
                ForAll.goToCategories(this, null);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the categories screen instead of simply closing this activity.
        ForAll.goToCategories(this, null);
    }
}
