package com.dorsarel.service;

import com.dorsarel.model.Channel;
import com.dorsarel.model.RobotInfo;

/**
 * Builds a Channel from a RobotInfo and one string argument.
 */
public interface ChannelFactory {
    Channel createChannel(RobotInfo robotInfo, String value);
}
