/*
 * Inflates the activity_main layout through view binding and shows it, with no other behaviour.
 */
package com.torvotix.fusion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotix.fusion.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
