/*
 * Shows the detail of one coupon by putting a CouponDetailFragment into this activity's layout.
 * The fragment is built from the "coupon_id" intent extra and is added only on a fresh start.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityCouponDetailBinding;
import app.fragment.CouponDetailFragment;
import jp.co.zendazo.bookoffapp.R;

/**
 * クーポン詳細画面
 */
public class CouponDetailActivity extends BaseActivity {

	//Fragment
	private CouponDetailFragment couponDetailFragment;
	private String couponId;
	private ActivityCouponDetailBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_detail);

		Bundle data = getIntent().getExtras();
		if (data != null){
			// After recreation the fragment manager restores the fragment on its own, so adding it
			// again would stack a second copy. In that case couponId and couponDetailFragment stay
			// null.
			if (savedInstanceState == null) {
				couponId = data.getString("coupon_id");
				couponDetailFragment = CouponDetailFragment.newInstance(couponId);
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_coupon_detail, couponDetailFragment, "TAG_COUPON_DETAIL_FRAGMENT").commit();
			}
		}
	}
}
