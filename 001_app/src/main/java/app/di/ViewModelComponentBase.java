/*
 * An abstract type that only combines the view-model factory and generated-component interfaces.
 */
package app.di;

import app.components.GeneratedComponent;

import app.factories.ViewModelFactoriesEntry;

public abstract class ViewModelComponentBase implements ViewModelFactoriesEntry, GeneratedComponent {
}
