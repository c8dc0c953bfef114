package com.lorratra.simplematrimony.Activities;

import com.lorratra.simplematrimony.WebServices.URLs;

/**
 * The contact page, shown in a WebView as PrivacyPolicy shows its page.
 */
public class ContactUsActivity extends PrivacyPolicy {

    {
        url = URLs.URL_CONTACT;
    }
}
