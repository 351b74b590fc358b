/*
 * Handles the conversion radio group by rewriting the activity's mode flags, which convertYuvFrame
 * reads on the next preview frame.
 */
package com.altaro.j.color_blindness_camera;

import android.util.Log;
import android.widget.RadioGroup;

class ProtanopiaConversionListener implements android.widget.RadioGroup.OnCheckedChangeListener {  
    final M_Activity_Main activity;  
      
    ProtanopiaConversionListener(M_Activity_Main host)  
    {  
        this.activity = host;  
    }  
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("OnCheckedChangeListener", "onCheckedChanged_RadioGroup");
        
        // Every change clears all six flags first. Only the protanopia conversion id turns one
        // back on, so any other checked id leaves every mode off.
        activity.protanopiaConversion = false;
        activity.deuteranopiaConversion = false;
        activity.tritanopiaConversion = false;
        activity.protanopiaSimulation = false;
        activity.deuteranopiaSimulation =false;
        activity.tritanopiaSimulation = false;
        
        switch(checkedId) {
        case R.id.radio_Protanopia_Conversion:
            activity.protanopiaConversion = true;
            break;
        }
    }
	
}
