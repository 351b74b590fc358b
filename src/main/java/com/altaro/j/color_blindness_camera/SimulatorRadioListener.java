/*
 * Drives the simulation choice by writing the activity's mode flags, which convertYuvFrame reads
 * when it converts the next preview frame.
 */
package com.altaro.j.color_blindness_camera;

import android.util.Log;
import android.widget.RadioGroup;

/**
 * Clears every mode flag, then sets protanopia, deuteranopia or tritanopia simulation. Other ids
 * leave all modes off.
 */
class SimulatorRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {  
    final M_Activity_Main activity;  
      
    SimulatorRadioListener(M_Activity_Main host)  
    {  
        this.activity = host;  
    }  
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("OnCheckedChangeListener", "onCheckedChanged_RadioGroup");
        
        // The conversion flags are cleared too because convertYuvFrame tests protanopiaConversion
        // before any simulation flag, so a leftover conversion flag would override the chosen
        // simulation.
        activity.protanopiaConversion = false;
        activity.deuteranopiaConversion = false;
        activity.tritanopiaConversion = false;
        activity.protanopiaSimulation = false;
        activity.deuteranopiaSimulation =false;
        activity.tritanopiaSimulation = false;
        
        switch(checkedId) {
        case R.id.radio_Protanopia:
            activity.protanopiaSimulation = true;
            break;
        case R.id.radio_Deuteranopia:
            activity.deuteranopiaSimulation = true;
            break;
        case R.id.radio_Tritanopia:
            activity.tritanopiaSimulation = true;
            break;
        }
    }
}
