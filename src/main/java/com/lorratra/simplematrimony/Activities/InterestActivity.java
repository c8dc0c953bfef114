package com.lorratra.simplematrimony.Activities;

/**
 * The members interested in this member and this member's interests, one tab each.
 */
public class InterestActivity extends LikesActivity {

    {
        tabs = new String[]{"Interests", "get_my_profile_intrested_list", "Interested In Me", "get_intrested_profile_list", "My Interests"};
    }
}
