/*
 * Shows one car's details. When the launching intent's "type" extra is 1, it reads the Car stored
 * under "car" and copies its fields into the labelled text views. Any other type value leaves the
 * views as the layout defines them.
 */
package sytalia.app.activity.work.car;

import android.os.Bundle;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Car;

public class CarInfoActivity extends BaseActivity {
	private TextView displacementText;
	private TextView goReasonText;
	private TextView goCompanyText;
	private TextView comeCompanyText;
	private TextView goDateText;
	private TextView comeDateText;
	private TextView natureText;
	private TextView buyDateText;
	private TextView addCodeText;
	private TextView chassisCodeText;
	private TextView engineCodeText;
	private TextView gpsCodeText;
	private TextView typeText;
	private TextView teamText;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		displacementText = (TextView) findViewById(R.id.tv_car_displacement);
		goReasonText = (TextView) findViewById(R.id.tv_car_go_reason);
		goCompanyText = (TextView)findViewById(R.id.tv_car_go_company);
		comeCompanyText = (TextView)findViewById(R.id.tv_car_come_company);
		goDateText = (TextView) findViewById(R.id.tv_car_go_date);
		comeDateText = (TextView) findViewById(R.id.tv_car_come_date);
		natureText = (TextView) findViewById(R.id.tv_car_nature);
		buyDateText = (TextView) findViewById(R.id.tv_car_buy_date);
		addCodeText = (TextView) findViewById(R.id.tv_car_add_code);
		chassisCodeText = (TextView) findViewById(R.id.tv_car_chassis_code);
		engineCodeText = (TextView) findViewById(R.id.tv_car_engine_code);
		gpsCodeText = (TextView) findViewById(R.id.tv_car_gps_code);
		typeText = (TextView) findViewById(R.id.tv_car_type);
		teamText = (TextView) findViewById(R.id.tv_car_team);
		((TextView) findViewById(R.id.titleTextView)).setText("车辆详情");
		// The value defaults to 0 when the extra is absent. The car list's row click sends type 1
		// together with the car.
		int flag = getIntent().getIntExtra("type", 0);
		if (1 == flag) {
			// With type 1 the intent must carry a Car under "car", because its fields are read
			// without a check.
			Car car = (Car) getIntent().getSerializableExtra("car");
			displacementText.setText(car.getDisplacement());
			goReasonText.setText(car.getMovementReason());
			// The call-out company and date fill the "go" views, and the called company and date
			// fill the "come" views.
			goCompanyText.setText(car.getCallOutCompany());
			goDateText.setText(car.getCallOutDate());
			comeCompanyText.setText(car.getCalledCompany());
			comeDateText.setText(car.getCalledDate());
			natureText.setText(car.getNature());
			buyDateText.setText(car.getBuyDate());
			addCodeText.setText(car.getAddCode());
			chassisCodeText.setText(car.getChassisNumber());
			engineCodeText.setText(car.getEngineNumber());
			gpsCodeText.setText(car.getGpsId());
			typeText.setText(car.getCarType());
			// The team view shows the car's department name.
			teamText.setText(car.getDepartmentName());
		}
	}
	
	
}
