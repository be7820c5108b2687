/*
 * Hosts an ImageGridFragment as the activity's whole content view. The fragment is added under the
 * class's simple name only when no fragment with that tag exists, so after the activity is
 * recreated the restored fragment is reused and no second copy is added.
 */
package sytalia.app.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * This activity provides methods for Fragment transitions.
 */
public class ImageGridActivity extends FragmentActivity {	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only passes the result on to FragmentActivity, which hands it to the fragments.
		super
			.onActivityResult(requestCode, resultCode, data);    
	     
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super
			.onCreate(savedInstanceState);
		if (getSupportFragmentManager()
				.findFragmentByTag(ImageGridActivity.class
					.getSimpleName()) == null) {
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			localFragmentTransaction.add(android.R.id.content, new ImageGridFragment(),
					ImageGridActivity.class.getSimpleName());
			localFragmentTransaction.commit();
		}
	}
 

}
