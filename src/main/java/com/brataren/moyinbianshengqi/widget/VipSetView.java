/*
 * Builds a three-card plan picker from layout_vip_set and tracks which card the user has tapped.
 * Card 1 is selected by default, and each click listener checks exactly one card and updates
 * checkedCard. The struck-through original prices are styled once in init. initView then fills
 * each card with its name, discounted price, original price and remarks from the product list.
 */
package com.brataren.moyinbianshengqi.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.pay.ProductBean;

public class VipSetView extends LinearLayout {

    private ProductBean.ResultBean bean1;
    private ProductBean.ResultBean bean2;
    private ProductBean.ResultBean bean3;
    private TextView p1;
    private TextView p2;
    private TextView p3;
    private TextView ptext1;
    private TextView ptext2;
    private TextView ptext3;
    private TextView price1;
    private TextView price2;
    private TextView price3;
    private TextView remarks1;
    private TextView remarks2;
    private TextView remarks3;
    /**
     * Card numbers 1 to 3 match layout1 to layout3. The default of 1 agrees with
     * layout1.setChecked(true) in init.
     */
    private int checkedCard = 1;

    public VipSetView(Context context) {
        super(context);
        init(context);
    }

    public VipSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns a card number, not a product index: initView puts result index 2 on card 1 and index
     * 0 on card 3.
     */
    public int getCheck() {
        return checkedCard;
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can locate the cards.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_set, this);
        ConstraintLayoutCheckable layout1 = view.findViewById(R.id.vip_open_layout_1);
        ConstraintLayoutCheckable layout2 = view.findViewById(R.id.vip_open_layout_2);
        ConstraintLayoutCheckable layout3 = view.findViewById(R.id.vip_open_layout_3);
        p1 = layout1.findViewById(R.id.g_price_1);
        p2 = layout2.findViewById(R.id.g_price_2);
        p3 = layout3.findViewById(R.id.g_price_3);
        ptext1 = layout1.findViewById(R.id.price_text1);
        ptext2 = layout2.findViewById(R.id.price_text2);
        ptext3 = layout3.findViewById(R.id.price_text3);
        price1 = layout1.findViewById(R.id.price);
        price2 = layout2.findViewById(R.id.price_2);
        price3 = layout3.findViewById(R.id.price_3);
        remarks1 = layout1.findViewById(R.id.price_remarks_1);
        remarks2 = layout2.findViewById(R.id.price_remarks_2);
        remarks3 = layout3.findViewById(R.id.price_remarks_3);
        // OR-ing keeps the paint's existing flags and only adds strike-through, so p1 to p3 render
        // as crossed-out original prices.
        p1.getPaint().setFlags(p1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        p2.getPaint().setFlags(p2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        p3.getPaint().setFlags(p3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        layout1.setChecked(true);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener sets checkedCard and unchecks the other two cards, so exactly one
                // card stays checked and getCheck stays in step with it.
                checkedCard = 1;
                layout1.setChecked(true);
                layout2.setChecked(false);
                layout3.setChecked(false);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedCard = 2;
                layout1.setChecked(false);
                layout2.setChecked(true);
                layout3.setChecked(false);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedCard = 3;
                layout1.setChecked(false);
                layout2.setChecked(false);
                layout3.setChecked(true);
            }
        });
    }

    /**
     * Expects at least three results, because get(1) and get(2) throw otherwise. The mapping is
     * reversed, so index 0 fills card 3 and index 2 fills card 1.
     */
    public void initView(ProductBean productBean) {
        bean1 = productBean.getResult().get(0);
        bean2 = productBean.getResult().get(1);
        bean3 = productBean.getResult().get(2);
        ptext3.setText(bean1.getProductName());
        ptext2.setText(bean2.getProductName());
        ptext1.setText(bean3.getProductName());
        price3.setText("¥" + bean1.getDiscountPrice());
        price2.setText("¥" + bean2.getDiscountPrice());
        price1.setText("¥" + bean3.getDiscountPrice());
        // Appending an empty string turns the price into text, so setText always receives a string
        // whatever type getPrice returns.
        p3.setText(bean1.getPrice() + "");
        p2.setText(bean2.getPrice() + "");
        p1.setText(bean3.getPrice() + "");
        remarks3.setText(bean1.getRemarks());
        remarks2.setText(bean2.getRemarks());
        remarks1.setText(bean3.getRemarks());
    }
}
