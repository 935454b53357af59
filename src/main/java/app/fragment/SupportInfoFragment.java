/*
 * Lists support links for terms, privacy, tokutei, FAQ and withdrawal, and opens the chosen page
 * in WebViewActivity. onCreateView inflates the binding, and onActivityCreated then uses it to
 * make this fragment the click listener of each item. onClick maps the clicked view's id to an
 * analytics event, a tracking event, a screen tag and a page address.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractSupportInfoBinding;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;

public class SupportInfoFragment extends BaseFragment implements View.OnClickListener{

    private AbstractSupportInfoBinding binding;

    public static SupportInfoFragment newInstance() {
        return new SupportInfoFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on the binding from onCreateView, which the lifecycle runs before this method.
        // Each item's root view gets this fragment as its listener.
        binding.termsItem.getRoot().setOnClickListener(this);
        binding.privacyItem.getRoot().setOnClickListener(this);
        binding.tokuteiItem.getRoot().setOnClickListener(this);
        binding.faqItem.getRoot().setOnClickListener(this);
        binding.withdrawalItem.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        String url = "";

        // Each case builds an intent and a URL and then breaks out to the shared start below. An
        // unlisted id returns first, so the intent is never used while unset.
        switch (view.getId()) {
            case R.id.menu_tokutei:
                FA.logEvent(FA.Event.MENU_TAP_USER_GUIDE);
                // This case tracks with the application context, while the other cases pass
                // getContext().
                new EventTrack(getActivity().getApplicationContext()).track(EventTrack.Event.screen_tokuteishotorihikiho_menu);
                intent = new Intent(App.getInstance(), WebViewActivity.class);
                intent.putExtra("tag", "user_guide");
                url = "https://shopping.used-books.example/policies/regulatory-disclosure.html";
                break;

            case R.id.menu_faq:
                FA.logEvent(FA.Event.MENU_TAP_FAQ);
                new EventTrack(getContext()).track(EventTrack.Event.screen_faq_menu);
                intent = new Intent(App.getInstance(), WebViewActivity.class);
                intent.putExtra("tag", "faq");
                url = "https://www.used-books.example/members/appqa/";
                break;

            case R.id.menu_terms:
                FA.logEvent(FA.Event.MENU_TAP_TERMS);
                new EventTrack(getContext()).track(EventTrack.Event.screen_terms_of_servise_menu);
                intent = new Intent(App.getInstance(), WebViewActivity.class);
                intent.putExtra("tag", "agreement");
                url = "https://member.used-books.example/member-content/contract/";
                break;

            case R.id.menu_privacy:
                FA.logEvent(FA.Event.MENU_TAP_PRIVACY);
                new EventTrack(getContext()).track(EventTrack.Event.screen_privacy_policy_menu);
                intent = new Intent(App.getInstance(), WebViewActivity.class);
                intent.putExtra("tag", "privacy_policy");
                url = "https://www.used-books.example/site/privacy_app.html";
                break;

            case R.id.menu_about_withdrawal:
                FA.logEvent(FA.Event.MENU_TAP_ABOUT_WITHDRAWAL);
                new EventTrack(getContext()).track(EventTrack.Event.tap_HS_withdrawal);
                intent = new Intent(App.getInstance(), WebViewActivity.class);
                intent.putExtra("tag", "about_withdrawal");
                url = "https://member.used-books.example/member-content/quit/";
                break;

            default:
                return;
        }

        // The url extra is added once here for every case, so WebViewActivity receives both the
        // tag set in the case and this page address.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_support_info, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
