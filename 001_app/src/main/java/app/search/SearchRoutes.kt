package app.search

import app.deeplink.appDeepLinks

val searchDeepLinks = appDeepLinks("search")
