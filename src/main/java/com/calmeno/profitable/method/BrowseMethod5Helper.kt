package com.calmeno.profitable.method

/** Mode 5.0: time counts while the user keeps scrolling the article. */
class BrowseMethod5Helper : BrowseMethodHelper()
