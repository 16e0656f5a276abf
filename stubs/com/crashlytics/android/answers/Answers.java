// Stand-in for Crashlytics' Answers kit (analytics service, not shipped with the project): a kit
// that Fabric starts.
package com.crashlytics.android.answers;

public class Answers {
}
