/*
 * Shows each confirmed bag as a styled claim-tag card in a ViewPager and can export the cards as
 * PNG images into the device's DCIM image collection. The constructor renders every barcode bitmap
 * up front, indexed by bag position. instantiateItem inflates, styles and fills a card for one
 * position and records it in viewList, and destroyItem drops it again. saveClaimTagImage snapshots
 * each recorded card and hands it to saveBitmapToAlbum, which creates a MediaStore entry and
 * writes the compressed bitmap into it. Only cards the pager currently holds can be exported, so
 * the hosting screen keeps every page attached.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.config.SchemeManager;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows one page per confirmed bag. Barcode bitmaps are built once, up front. Every page that is
 * filled in is also kept in viewList, while it is in the pager, so it can be exported later.
 */
public class ClaimTagViewPagerAdapter extends PagerAdapter {

    /**
     * barcodeImgs is sized from this list once. A position added to the list later therefore has
     * no barcode entry.
     */
    private List<ConfirmedBagObj> confirmBagList;
    private Context context;
    /**
     * One bitmap per bag in list order, filled in the constructor and read by position in
     * instantiateItem.
     */
    private Bitmap[] barcodeImgs;
    /**
     * Pages currently attached to the pager, in the order they were created. This order can differ
     * from bag order.
     */
    private List<View> viewList = new ArrayList<>();
    private SchemeManager schemeManager = SchemeManager.getInstance();
    private LanguageManager languageManager = LanguageManager.getInstance();
    private LayoutInflater layoutInflater;

    public ClaimTagViewPagerAdapter(Context context, List<ConfirmedBagObj> confirmBagList) {
        this.context = context;

        barcodeImgs = new Bitmap[confirmBagList.size()];
        this.confirmBagList = confirmBagList;

        // Uses the system display metrics, not the activity's. For example, a 1080 px wide screen
        // gives 2 * 1080 / 5 = 432 px wide, and then 432 * 150 / 580 = 64800 / 580, which
        // truncates to 111 px high.
        int barcodeWidth = 2 * Resources.getSystem().getDisplayMetrics().widthPixels / 5;
        int barcodeHeight =  barcodeWidth * 150 / 580;   // keep a 580:150 aspect ratio

        for (int i=0; i<confirmBagList.size(); i++) {
            // The barcode encodes the claim tag number, drawn in the scheme's black on white.
            // Rendering it here means page creation only has to look up barcodeImgs[position].
            barcodeImgs[i] = Util.createClaimTagImage(confirmBagList.get(i).getClaimTagNo(), ContextCompat.getColor(context, R.color.ssbd_black), ContextCompat.getColor(context, R.color.ssbd_pureWhite), barcodeWidth, barcodeHeight, 0);
        }
    }

    @Override
    public int getCount() {
        return confirmBagList.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with a null parent means the layout_ attributes of the layout's root are not
        // applied.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = layoutInflater.inflate(R.layout.ssbd_claim_tag_item, null);

        // Each card gets its own drawable, so pages do not share background state. The colour and
        // corner radius come from the current scheme.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(schemeManager.getCardviewColor());
        gradientDrawable.setCornerRadius(schemeManager.getCardRadius());
        item.setBackground(gradientDrawable);

        // In demo mode the card keeps only its background and skips all text and barcode binding,
        // but it is still attached and recorded for export.
        if (SelfBagDropCore.getInstance().demoMode) {
            ((ViewPager) container).addView(item,0);
            viewList.add(item);

            return item;
        }

        // If any step of binding throws, the error is logged and the partly filled card is
        // returned. In that case it is neither added to the container nor recorded in viewList.
        try {
            ImageView barcode = item.findViewById(R.id.img_bar_code);
            barcode.setImageBitmap(barcodeImgs[position]);

            TextView claimTagTitle = item.findViewById(R.id.txtClaimTag);
            claimTagTitle.setText(LanguageManager.lbl_your_claim_tag);
            claimTagTitle.setTypeface(schemeManager.getFONT_TITLE());
            claimTagTitle.setTextColor(schemeManager.getTitleColor());

            TextView label2 = item.findViewById(R.id.txtLabel2);
            label2.setText(LanguageManager.lbl_dct_claim_passenger_tit);
            label2.setTypeface(schemeManager.getMAIN_FONT());
            label2.setTextColor(schemeManager.getFontColor());

            TextView label4 = item.findViewById(R.id.txtLabel4);
            label4.setText(LanguageManager.lbl_dct_claim_flight_no_tit);
            label4.setTypeface(schemeManager.getMAIN_FONT());
            label4.setTextColor(schemeManager.getFontColor());

            TextView label6 = item.findViewById(R.id.txtLabel6);
            label6.setText(LanguageManager.lbl_dct_claim_drop_time_tit);
            label6.setTypeface(schemeManager.getMAIN_FONT());
            label6.setTextColor(schemeManager.getFontColor());

            TextView label3 = item.findViewById(R.id.txtLabel3);
            label3.setText(LanguageManager.lbl_dct_claim_baggage_weight_tit);
            label3.setTypeface(schemeManager.getMAIN_FONT());
            label3.setTextColor(schemeManager.getFontColor());

            TextView label5 = item.findViewById(R.id.txtLabel5);
            label5.setText(LanguageManager.lbl_dct_claim_bag_seq_tit);
            label5.setTypeface(schemeManager.getMAIN_FONT());
            label5.setTextColor(schemeManager.getFontColor());

            TextView barcodeNo = item.findViewById(R.id.txtBarcode);
            // The visible number is the bag tag number, while the barcode image above encodes the
            // claim tag number.
            barcodeNo.setText(confirmBagList.get(position).getBagTagNo());

            TextView seqNo = item.findViewById(R.id.txtSeqNumber);
            seqNo.setTypeface(schemeManager.getMAIN_FONT());
            seqNo.setTextColor(schemeManager.getFontColor());
            seqNo.setText(String.valueOf(confirmBagList.get(position).getBagSequence()));

            // Builds the name as surname, then the optional middle name, then the given name,
            // separated by spaces and upper-cased. For example, surname x, no middle name and
            // given name y becomes "X Y".
            String name = confirmBagList.get(position).getPax().getSurName() + " ";
            // A null or empty middle name is skipped, so no double space appears.
            if (confirmBagList.get(position).getPax().getMiddleName() != null && !confirmBagList.get(position).getPax().getMiddleName().equals("")){
                name += confirmBagList.get(position).getPax().getMiddleName() + " ";
            }
            name += confirmBagList.get(position).getPax().getGivenName();
            TextView passengerName = item.findViewById(R.id.txtPassengerName);
            passengerName.setText(name.toUpperCase());
            passengerName.setTypeface(schemeManager.getMAIN_FONT());
            passengerName.setTextColor(schemeManager.getFontColor());

            TextView flightID = item.findViewById(R.id.txtFlightID);
            flightID.setTypeface(schemeManager.getMAIN_FONT());
            flightID.setTextColor(schemeManager.getFontColor());
            // Shows the flight number and the arrival airport code joined by " - ".
            flightID.setText(confirmBagList.get(position).getFlightInfoObj().getFlightNumber() + " - " + confirmBagList.get(position).getFlightInfoObj().getArrivalAirportCode());

            TextView bagWeight = item.findViewById(R.id.txtBagWeight);
            bagWeight.setTypeface(schemeManager.getMAIN_FONT());
            bagWeight.setTextColor(schemeManager.getFontColor());
            // The weight is rounded to the nearest whole number: 23.5 gives 24, and 23.4 gives 23.
            bagWeight.setText(Math.round(confirmBagList.get(position).getWeight())+ LanguageManager.lbl_cm_kg);

            TextView dropTime = item.findViewById(R.id.txtBagDropTime);
            dropTime.setTypeface(schemeManager.getMAIN_FONT());
            dropTime.setTextColor(schemeManager.getFontColor());

            // Both formats use the default locale, so month abbreviations follow the device
            // language. If parsing fails, including when the time is null, the raw print-time
            // string is shown instead.
            try {
                String time =  confirmBagList.get(position).getBagTagPrintTime();
                SimpleDateFormat inputTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat outputTime = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());

                dropTime.setText(outputTime.format(inputTime.parse(time)));
            } catch (Exception e){
                e.printStackTrace();
                dropTime.setText(confirmBagList.get(position).getBagTagPrintTime());
            }

            ((ViewPager) container).addView(item,0);
            // destroyItem removes the page from this list again, so a page built again is held
            // once.
            viewList.add(item);
        } catch (Exception e){
            Logger.d("error in creating claim tag: " + e);
        }

        return item;
    }

    /**
     * Keeps viewList limited to attached pages, so an exported set never includes a page the pager
     * has already released.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
        viewList.remove(object);
    }

    /**
     * Exports the attached pages in viewList order. It stops at the first failed save and returns
     * false; images already written stay saved. With no attached pages it returns true.
     */
    public boolean saveClaimTagImage(){
        if (viewList != null && viewList.size() > 0) {
            for (int i=0; i < viewList.size(); i++) {
                View view = viewList.get(i);
                // The cache is on only while it is copied. createBitmap makes a separate bitmap,
                // so turning the cache off afterwards leaves b intact.
                view.setDrawingCacheEnabled(true);
                Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                // Names the file after the current millisecond, for example ClaimTag-<millis>.png.
                String name = "ClaimTag-" + System.currentTimeMillis() + ".png";

                if (!saveBitmapToAlbum(context, b, name, "image/png", Bitmap.CompressFormat.PNG)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uses the context parameter rather than the adapter's field. It returns true only when an
     * entry was created and its output stream was opened, written and closed.
     */
    public boolean saveBitmapToAlbum(
            Context context, Bitmap bitmap, String displayName, String mimeType, Bitmap.CompressFormat format) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // From Android 10 (Q) the location is a relative path under DCIM. Older versions take an
        // absolute file path in the DATA column, built from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            values.put(MediaStore.Images.Media.DATA,Environment.getExternalStorageDirectory().getPath()+ "/" + Environment.DIRECTORY_DCIM +"/" + displayName);
        }
        // insert to MediaStore
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when no entry can be created, and the method then returns false.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // open output stream
            if(uri!=null) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                // A null stream also leads to false. When the stream exists, the boolean result of
                // compress is not checked, so true means the stream was opened, written to and
                // closed. PNG is lossless and ignores the quality value of 100.
                if (outputStream != null) {
                    try {
                        // write Bitmap object to output stream
                        bitmap.compress(format, 100, outputStream);
                    } finally {
                        // The stream is closed even if compress throws.
                        outputStream.close();
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            // An IOException from opening or closing the stream ends in false.
            e.printStackTrace();
        }
        return false;
    }
}
