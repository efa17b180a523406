package com.torvotix.fusion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotix.fusion.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.torvotix.fusion.databinding.ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
