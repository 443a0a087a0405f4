package com.zenlanex.smart.gzlminiapp.widget.open;

/**
 * Has no fields or methods, so an instance carries no configuration.
 */
public class WidgetDeployCreatorBuilder {
}
