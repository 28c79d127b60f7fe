/*
 * Shows the about screen, whose toolbar up arrow closes it, and three buttons that hand off to
 * other apps: a web page to follow, an email composer with a prefilled subject, and the app's
 * store page. Button clicks reach the methods below through the view binding that onCreate sets
 * up, so binding must come after the layout is set.
 */
package fr.quaratra.fuelprices.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.quaratra.fuelprices.R;

public class AboutActivity extends BaseActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_about);
    // Must follow setContentView, because binding looks up the three buttons in the inflated
    // layout and attaches the click handlers below.
    ButterKnife.bind(this);

    // Toolbar
    Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    // getSupportActionBar can return null, so the bar is configured only when one was set.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setTitle(R.string.about);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      // The up arrow finishes the activity instead of navigating to a parent, so the user returns
      // to whatever screen started it; other items go to the default handling.
      case android.R.id.home:
        finish();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @OnClick(R.id.button_follow)
  public void onClickFollowButton() {
    Intent action = new Intent(Intent.ACTION_VIEW);
    action.setData(Uri.parse("https://twitter.com/author"));
    startActivity(action);
  }

  @OnClick(R.id.button_contact)
  public void onClickContactButton() {
    final String email = "author+app@mail.example";
    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the subject
    // and chooser title come from string resources.
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
    startActivity(Intent.createChooser(emailIntent, getString(R.string.email_title)));
  }

  @OnClick(R.id.button_rate_app)
  public void onClickRateAppButton() {
    Intent action = new Intent(Intent.ACTION_VIEW);
    action.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fuelprices"));
    startActivity(action);
  }
}
